// Stand-in for the hosting platform's OSGi plugin manager: remembers the cluster events its plugin store was initialised with.
package com.drarara.platform.management.config;

import com.drarara.platform.infra.cluster.ClusterEventSupport;

public class OsgiManager {
	private ClusterEventSupport pluginStoreEvents;

	public void initPluginStore(ClusterEventSupport clusterEventSupport) {
		pluginStoreEvents = clusterEventSupport;
	}

	public boolean isPluginStoreInitialized() {
		return pluginStoreEvents != null;
	}
}
