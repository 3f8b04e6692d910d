// Stand-in for the hosting platform's setup: a listener of platform status changes.
package com.drarara.platform.setup;

@FunctionalInterface
public interface IPlatformStatusChangedListener {
	void platformStatusChanged(PlatformStatusChangedEvent event);
}
