// Stand-in for the hosting platform's setup: who tells the platform status.
package com.drarara.platform.setup;

public interface IPlatformStatusProvider {
	PlatformStatus getPlatformStatus();

	boolean isPlatformReady();

	void addPlatformStatusChangeListener(IPlatformStatusChangedListener listener);

	void removePlatformStatusChangeListener(IPlatformStatusChangedListener listener);
}
