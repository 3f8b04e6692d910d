// Stand-in for the hosting platform's cluster event propagation.
package com.drarara.platform.infra.cluster;

public interface ClusterEventSupport {
	ClusterEventListener addEventListener(String eventName, ClusterEventListener listener);

	void startListening();

	void stopListening();
}
