/*
 * Checks that the status manager starts cluster listening on READY and stops it on STOPPING or
 * STOPPED, once for each change of state.
 */
package com.drarara.platform.product.platform;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.platform.infra.cluster.LocalClusterEventSupport;
import com.drarara.platform.setup.PlatformManager;
import com.drarara.platform.setup.PlatformStatus;

import org.junit.jupiter.api.Test;

class StatusManagerTest {

	@Test
	void listensToTheClusterWhileReadyStartingAndStoppingOnce() {
		// Counts the calls to startListening and stopListening, in that order.
		int[] calls = new int[2];
		LocalClusterEventSupport events = new LocalClusterEventSupport() {
			public void startListening() {
				calls[0]++;
			}

			public void stopListening() {
				calls[1]++;
			}
		};
		PlatformManager platform = new PlatformManager(null);
		platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		new StatusManager(platform, events);
		// Created on a ready platform and then told READY again, the manager starts listening only
		// once.
		platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		assertArrayEquals(new int[] { 1, 0 }, calls);
		platform.setPlatformStatus(PlatformStatus.PLATFORM_STOPPING);
		// STOPPING followed by STOPPED stops it once; a later READY starts it again.
		platform.setPlatformStatus(PlatformStatus.PLATFORM_STOPPED);
		assertArrayEquals(new int[] { 1, 1 }, calls);
		platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		assertArrayEquals(new int[] { 2, 1 }, calls);
	}
}
