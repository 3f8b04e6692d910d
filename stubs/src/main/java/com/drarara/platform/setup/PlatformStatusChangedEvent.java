// Stand-in for the hosting platform's setup: a change of the platform status.
package com.drarara.platform.setup;

public class PlatformStatusChangedEvent {
	private final PlatformStatus newStatus;

	public PlatformStatusChangedEvent(PlatformStatus newStatus) {
		this.newStatus = newStatus;
	}

	public PlatformStatus getNewStatus() {
		return newStatus;
	}
}
