/*
 * Checks which web service groups the Equinox web service manager starts for a given configuration
 * map. The anonymous subclass records each group passed to start instead of starting it, so each
 * test reads the outcome from the started map. The manager is bound to the test server's domain
 * configurator before configure is called.
 */
package com.drarara.platform.product.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.commons.ws.WSGroupID;
import com.drarara.platform.product.TestPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class EquinoxWebServiceManagerTest {
	/**
	 * Fixed key whose presence makes configure take the map as given instead of the stored
	 * configuration.
	 */
	private static final String MARKER = "71c21adc-1240-4677-9c0f-ed00c74a7601";

	/** The groups each start was asked for, by string ID, with the include-model-edition-ID flag of data groups. */
	private final Map<String, Boolean> started = new TreeMap<>();

	private EquinoxWebServiceManager manager() throws Exception {
		EquinoxWebServiceManager manager = new EquinoxWebServiceManager() {
			@Override
			public void start(Set<WSGroupID> pGroups) {
				for (WSGroupID group : pGroups) {
					// Only data edition groups carry the namespace flag, so every other group
					// records false.
					started.put(group.getStringID(), group instanceof DataEditionGroupID
							&& ((DataEditionGroupID) group).isIncludeModelEditionIDInNamespace());
				}
			}
		};
		manager.bindConfiguredMDAProvider(TestPlatform.server().domainConfigurator);
		return manager;
	}

	@Test
	void aConfigurationWithoutMarkerIsReplacedByTheStoredOne() throws Exception {
		EquinoxWebServiceManager manager = manager();
		// This map has no marker, so the expected starts below come from the stored configuration,
		// including groups this map never names.
		manager.configure(new HashMap<>(Map.of("platform/PlatformService", false)));

		assertTrue(started.containsKey("platform/PlatformService"));
		assertTrue(started.containsKey("admin/AdminService"));
		assertFalse(started.containsKey("data/Archive[0.0]"));
		assertFalse(started.get("data/CustomerData[0.0]"));
		assertTrue(started.get("data/CustomerData[0.1]"));
		assertTrue(started.get("data/CustomerData[1.0]"));

		started.clear();
		// The second configure, given with the marker, starts no group, so started stays empty
		// after the clear.
		manager.configure(Map.of(MARKER, true, "admin/AdminService", true));
		assertEquals(Map.of(), started);
	}

	@Test
	void aConfigurationWithMarkerIsUsedAsGiven() throws Exception {
		manager().configure(Map.of(MARKER, true, "admin/AdminService", true, "data/Archive[0.0]", new boolean[] { true, false }));
		// The array holds autostart at index 0 and the namespace flag at index 1, so Archive
		// starts without the edition ID in its namespace; AdminService records false because it is
		// not a data group.
		assertEquals(Map.of("admin/AdminService", false, "data/Archive[0.0]", false), started);
	}
}
