// Stand-in for the hosting platform's configuration service (OSGi configuration admin).
package com.drarara.platform.management.config;

import com.drarara.platform.infra.cluster.ClusterEventListener;

import java.io.IOException;
import java.util.Dictionary;

public interface ConfigurationHelper {
	OsgiManager getOsgiManager();

	void addConfigurationProperties(String pid, Dictionary<String, ?> properties) throws IOException;

	void registerClusterEventThrower(String pid, ClusterEventListener listener);
}
