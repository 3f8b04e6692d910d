// Stand-in for the hosting platform's MDA configuration: gives the configured domain manager.
package com.drarara.platform.md.mdaconfig;

import com.drarara.commons.mda.core.MDADomainManager;

public interface IConfiguredMDAContextProvider {
	MDADomainManager getMDADomainManager();
}
