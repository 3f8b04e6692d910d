// Stand-in for the hosting platform's setup: the platform statuses.
package com.drarara.platform.setup;

public enum PlatformStatus {
	PLATFORM_STARTING, PLATFORM_READY, PLATFORM_STOPPING, PLATFORM_STOPPED
}
