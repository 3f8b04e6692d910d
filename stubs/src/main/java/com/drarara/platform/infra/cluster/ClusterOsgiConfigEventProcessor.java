// Stand-in for the hosting platform's processing of OSGi configuration events coming from other cluster nodes.
package com.drarara.platform.infra.cluster;

public interface ClusterOsgiConfigEventProcessor {
	void activate();

	void startClusterEventProcessing(String pid);

	void stopClusterEventProcessing(String pid);
}
