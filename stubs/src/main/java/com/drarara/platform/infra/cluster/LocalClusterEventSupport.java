// Stand-in for the hosting platform's cluster event propagation: a single node delivering its own named events.
package com.drarara.platform.infra.cluster;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalClusterEventSupport implements ClusterEventSupport {
	private final Map<String, List<ClusterEventListener>> listeners = new ConcurrentHashMap<>();
	private volatile boolean listening;

	public ClusterEventListener addEventListener(String eventName, ClusterEventListener listener) {
		listeners.computeIfAbsent(eventName, n -> new CopyOnWriteArrayList<>()).add(listener);
		return listener;
	}

	public void startListening() {
		listening = true;
	}

	public void stopListening() {
		listening = false;
	}

	/** Delivers the event to its listeners while listening. */
	public void fireEvent(String eventName) {
		if (listening) {
			listeners.getOrDefault(eventName, List.of()).forEach(l -> l.eventReceived(eventName));
		}
	}
}
