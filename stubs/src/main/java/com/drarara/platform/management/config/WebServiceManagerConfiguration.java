// Stand-in for the hosting platform's stored web service configuration, read from the repository seed.
package com.drarara.platform.management.config;

import com.drarara.platform.server.Repository;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WebServiceManagerConfiguration {

	/** Group ID to Boolean autostart or boolean[]{autostart, includeModelEditionID}, plus the marker key. */
	public static Dictionary<String, Object> getConfiguration() throws IOException {
		Hashtable<String, Object> config = new Hashtable<>();
		for (Map.Entry<String, Object> e : Repository.get().wsConfiguration.entrySet()) {
			Object value = e.getValue();
			if (value instanceof List<?> flags) {
				boolean[] array = new boolean[flags.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = (Boolean) flags.get(i);
				}
				value = array;
			}
			config.put(e.getKey(), value);
		}
		config.put("71c21adc-1240-4677-9c0f-ed00c74a7601", Boolean.TRUE);
		return config;
	}
}
