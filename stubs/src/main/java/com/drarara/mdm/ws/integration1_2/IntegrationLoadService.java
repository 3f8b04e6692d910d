// Stand-in for the hosting platform's integration load web service, version 1.2: one operation.
package com.drarara.mdm.ws.integration1_2;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "IntegrationLoadService", targetNamespace = "http://www.drarara.com/xml/ws/1.2/platform/IntegrationLoadService")
public interface IntegrationLoadService {
	String submitLoad(@WebParam(name = "dataLocationName") String pDataLocationName,
			@WebParam(name = "programName") String pProgramName);
}
