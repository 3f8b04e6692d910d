// Stand-in for the hosting platform's MDA context: gives the domain manager.
package com.drarara.commons.mda;

import com.drarara.commons.mda.core.MDADomainManager;

public interface IMDAContext {
	MDADomainManager getDomainManager();
}
