// Stand-in for the hosting platform's configuration service: configurations by PID kept in memory.
package com.drarara.platform.management.config;

import com.drarara.platform.infra.cluster.ClusterEventListener;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OsgiConfigurationHelper implements ConfigurationHelper {
	private final Map<String, Hashtable<String, Object>> configurations = new ConcurrentHashMap<>();
	private final Map<String, ClusterEventListener> eventThrowers = new ConcurrentHashMap<>();
	private final OsgiManager osgiManager = new OsgiManager();

	public OsgiManager getOsgiManager() {
		return osgiManager;
	}

	public void addConfigurationProperties(String pid, Dictionary<String, ?> properties) {
		Hashtable<String, Object> config = configurations.computeIfAbsent(pid, p -> new Hashtable<>());
		for (String key : Collections.list(properties.keys())) {
			config.put(key, properties.get(key));
		}
	}

	/** The properties stored under the PID, or null when none were added. */
	public Dictionary<String, Object> getConfiguration(String pid) {
		return configurations.get(pid);
	}

	public void registerClusterEventThrower(String pid, ClusterEventListener listener) {
		eventThrowers.put(pid, listener);
	}
}
