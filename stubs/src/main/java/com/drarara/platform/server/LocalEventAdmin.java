// Stand-in for the hosting platform's OSGi EventAdmin: delivers each event to the handlers registered for its topic.
package com.drarara.platform.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventHandler;

public class LocalEventAdmin implements EventAdmin {
	private final Map<String, List<EventHandler>> handlers = new ConcurrentHashMap<>();
	private final ExecutorService asyncDelivery = Executors.newSingleThreadExecutor();

	public void addHandler(String pTopic, EventHandler pHandler) {
		handlers.computeIfAbsent(pTopic, t -> new CopyOnWriteArrayList<>()).add(pHandler);
	}

	@Override
	public void postEvent(Event pEvent) {
		asyncDelivery.execute(() -> sendEvent(pEvent));
	}

	@Override
	public void sendEvent(Event pEvent) {
		// Exact topic match only, unlike OSGi EventAdmin, which also delivers to handlers
		// registered with wildcard topics.
		for (EventHandler handler : handlers.getOrDefault(pEvent.getTopic(), List.of())) {
			handler.handleEvent(pEvent);
		}
	}

	public void shutdown() {
		asyncDelivery.shutdown();
	}
}
