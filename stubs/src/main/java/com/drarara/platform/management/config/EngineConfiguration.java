// Stand-in for the hosting platform's stored engine configuration, read from the repository seed.
package com.drarara.platform.management.config;

import com.drarara.platform.server.Repository;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;

public class EngineConfiguration {
	private final ConfigurationHelper configurationHelper;

	public EngineConfiguration(ConfigurationHelper configurationHelper) {
		this.configurationHelper = configurationHelper;
	}

	/** The stored "cluster.queue" keys, plus the marker saying this is the full configuration. */
	public Dictionary<String, Object> getAllConfigurations() throws IOException {
		Hashtable<String, Object> config = new Hashtable<>(Repository.get().engineConfiguration);
		config.put("71c21adc-1240-4677-9c0f-ed00c74a7601", Boolean.TRUE);
		return config;
	}

	public boolean isSuspendOnError(String queueName) throws IOException {
		return Boolean.TRUE.equals(Repository.get().engineConfiguration.get(queueName));
	}
}
