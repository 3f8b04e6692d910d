// Stand-in for the hosting platform's setup: the platform manager.
package com.drarara.platform.setup;

public interface IPlatformManager extends IPlatformStatusProvider {
	/** Set when the repository was not created at this start; null otherwise. */
	Object getSetupInfo();
}
