// Stand-in for the hosting platform's cluster events: a listener of named events.
package com.drarara.platform.infra.cluster;

@FunctionalInterface
public interface ClusterEventListener {
	void eventReceived(String eventName);
}
