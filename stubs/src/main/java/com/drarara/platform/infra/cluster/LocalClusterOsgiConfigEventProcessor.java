// Stand-in for the hosting platform's cluster configuration event processing: records activation and the PIDs being processed.
package com.drarara.platform.infra.cluster;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalClusterOsgiConfigEventProcessor implements ClusterOsgiConfigEventProcessor {
	private final Set<String> processedPids = ConcurrentHashMap.newKeySet();
	private volatile boolean active;

	public void activate() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	public void startClusterEventProcessing(String pid) {
		processedPids.add(pid);
	}

	public void stopClusterEventProcessing(String pid) {
		processedPids.remove(pid);
	}

	public Set<String> getProcessedPids() {
		return Set.copyOf(processedPids);
	}
}
