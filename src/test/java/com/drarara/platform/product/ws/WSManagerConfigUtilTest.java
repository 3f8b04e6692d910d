/*
 * Tests the helpers that read and write per-group web service flags in a configuration map keyed
 * by group string ID. They also test how data edition group IDs and web service cache keys decide
 * equality. A value is either a Boolean, read as the autostart flag, or a two-element boolean
 * array holding autostart and then the include-model-edition-ID-in-namespace flag. A missing entry
 * means no autostart, with the namespace flag on. dataGroup builds a one-location, one-branch,
 * one-edition graph to get a real data edition group ID.
 */
package com.drarara.platform.product.ws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.commons.ws.WSGroupID;
import com.drarara.mdm.runtime.platform.ModelEditionID;
import com.drarara.platform.repository.domain.repository.DataBranch;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class WSManagerConfigUtilTest {
	private static final String MARKER = "71c21adc-1240-4677-9c0f-ed00c74a7601";

	/**
	 * Links location, branch and edition both ways, so the group's string ID can name all three,
	 * as data/Hub[1.2] does for location Hub, branch 1, edition 2.
	 */
	static DataEditionGroupID dataGroup(String location, long branchID, long editionID) {
		DataLocation loc = new DataLocation();
		loc.name = location;
		DataBranch branch = new DataBranch();
		branch.branchID = branchID;
		loc.branches.add(branch);
		branch.link(loc);
		DataEdition edition = new DataEdition();
		edition.editionID = editionID;
		branch.addDataEdition(edition);
		return new DataEditionGroupID(edition);
	}

	@Test
	void flagsComeFromBooleanFromArrayOrDefault() {
		WSGroupID platform = new WSGroupID("platform/PlatformService");
		DataEditionGroupID data = dataGroup("Hub", 1, 2);
		Map<String, Object> config = new HashMap<>();

		// An empty map gives the defaults: autostart false and the namespace flag true.
		assertFalse(WSManagerConfigUtil.isAutostart(config, platform));
		assertTrue(WSManagerConfigUtil.isIncludeModelEditionInNamespace(config, data));

		config.put("platform/PlatformService", Boolean.TRUE);
		config.put("data/Hub[1.2]", new boolean[] { false, false });
		assertTrue(WSManagerConfigUtil.isAutostart(config, platform));
		// A plain Boolean sets only autostart, so the platform group's namespace flag keeps its
		// default of true.
		assertTrue(WSManagerConfigUtil.isIncludeModelEditionInNamespace(config, platform));
		// The array entry false, false turns both flags off for the data group.
		assertFalse(WSManagerConfigUtil.isAutostart(config, data));
		assertFalse(WSManagerConfigUtil.isIncludeModelEditionInNamespace(config, data));
		assertFalse(data.isIncludeModelEditionIDInNamespace());
	}

	@Test
	void eachSetterKeepsTheOtherFlag() {
		DataEditionGroupID data = dataGroup("Hub", 0, 3);
		Map<String, Object> config = new HashMap<>();
		config.put(data.getStringID(), Boolean.TRUE);

		// Setting the namespace flag on a Boolean entry turns it into an array that keeps
		// autostart true at index 0, and the group object's own flag reads false afterwards.
		WSManagerConfigUtil.setIncludeModelEditionInNamespace(config, data, false);
		assertArrayEquals(new boolean[] { true, false }, (boolean[]) config.get("data/Hub[0.3]"));
		assertFalse(data.isIncludeModelEditionIDInNamespace());

		// Setting autostart rewrites index 0 only and leaves the namespace flag at index 1 as it
		// was.
		WSManagerConfigUtil.setAutostart(config, data, false);
		assertArrayEquals(new boolean[] { false, false }, (boolean[]) config.get("data/Hub[0.3]"));
	}

	@Test
	void cleanupKeepsMarkerAndCurrentGroupsOnly() {
		Map<String, Object> config = new HashMap<>();
		config.put(MARKER, Boolean.TRUE);
		config.put("platform/PlatformService", Boolean.TRUE);
		config.put("data/Old[0.0]", Boolean.TRUE);

		// Entries for groups not in the given set are removed, such as the old data edition, while
		// the marker key stays although it names no group.
		WSManagerConfigUtil.cleanupConfiguration(Set.of(new WSGroupID("platform/PlatformService")), config);

		assertEquals(Set.of(MARKER, "platform/PlatformService"), config.keySet());
	}

	@Test
	void dataEditionGroupIDNamesLocationBranchAndEdition() {
		DataEditionGroupID group = dataGroup("X", 1, 2);
		assertEquals("data/X[1.2]", group.getStringID());
		assertEquals(group, dataGroup("X", 1, 2));
		// Equality follows the branch and edition IDs: swapping 1 and 2 gives data/X[2.1], a
		// different group.
		assertNotEquals(group, dataGroup("X", 2, 1));
	}

	@Test
	void cacheKeyComparesModelEditionServiceAndNamespaceFlag() {
		// Equality uses all three parts of the key: changing the model edition ID, the service
		// name or the namespace flag gives an unequal key, and equal keys share a hash code.
		WebServiceManager.CacheKey key = new WebServiceManager.CacheKey(new ModelEditionID("M", 0, 1), "S", true);
		WebServiceManager.CacheKey same = new WebServiceManager.CacheKey(new ModelEditionID("M", 0, 1), "S", true);
		assertEquals(key, same);
		assertEquals(key.hashCode(), same.hashCode());
		assertNotEquals(key, new WebServiceManager.CacheKey(new ModelEditionID("M", 0, 1), "S", false));
		assertNotEquals(key, new WebServiceManager.CacheKey(new ModelEditionID("M", 0, 2), "S", true));
		assertNotEquals(key, new WebServiceManager.CacheKey(new ModelEditionID("M", 0, 1), "T", true));
	}
}
