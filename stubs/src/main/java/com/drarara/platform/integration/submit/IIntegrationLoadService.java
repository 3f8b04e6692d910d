// Stand-in for the hosting platform's integration load submission.
package com.drarara.platform.integration.submit;

public interface IIntegrationLoadService {
	/** @return the ID of the submitted load */
	String submitLoad(String pDataLocationName, String pProgramName);
}
