// Stand-in for the hosting platform's platform manager: keeps the status and tells its listeners when it changes.
package com.drarara.platform.setup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformManager implements IPlatformManager {
	private final List<IPlatformStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
	private final Object setupInfo;
	private volatile PlatformStatus status = PlatformStatus.PLATFORM_STARTING;

	public PlatformManager(Object setupInfo) {
		this.setupInfo = setupInfo;
	}

	public Object getSetupInfo() {
		return setupInfo;
	}

	public PlatformStatus getPlatformStatus() {
		return status;
	}

	public boolean isPlatformReady() {
		return status == PlatformStatus.PLATFORM_READY;
	}

	public void setPlatformStatus(PlatformStatus newStatus) {
		status = newStatus;
		PlatformStatusChangedEvent event = new PlatformStatusChangedEvent(newStatus);
		listeners.forEach(l -> l.platformStatusChanged(event));
	}

	public void addPlatformStatusChangeListener(IPlatformStatusChangedListener listener) {
		listeners.add(listener);
	}

	public void removePlatformStatusChangeListener(IPlatformStatusChangedListener listener) {
		listeners.remove(listener);
	}
}
