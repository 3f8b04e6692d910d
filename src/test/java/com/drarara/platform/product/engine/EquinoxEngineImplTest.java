/*
 * Checks the engine's start and stop against the platform status, how a configuration dictionary
 * becomes job clusters and queues, and how jobs get their suspend-on-error flag and a logging
 * monitor. Engines built on a fresh PlatformManager belong to one test only. The other tests use
 * the shared server's engine, whose stored configuration gives CustomerData the queues Integration
 * and Purge.
 */
package com.drarara.platform.product.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.platform.engine.core.*;
import com.drarara.platform.engine.core.impl.product.EquinoxLoggingServiceExecutionMonitor;
import com.drarara.platform.management.config.OsgiConfigurationHelper;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.setup.*;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EquinoxEngineImplTest {
	/**
	 * The engine applies a dictionary as given only when it holds this key; otherwise it applies
	 * its stored configuration.
	 */
	private static final String MARKER = "71c21adc-1240-4677-9c0f-ed00c74a7601";

	/**
	 * A JobConfig whose record components double as its getters; the monitor sits in a one-element
	 * array, so setExecutionMonitor can replace it inside the immutable record.
	 */
	private record Job(String getJobClusterName, String getQueueName, IExecutionMonitor[] monitor) implements JobConfig {
		public IExecutionMonitor getExecutionMonitor() {
			return monitor[0];
		}

		public void setExecutionMonitor(IExecutionMonitor pMonitor) {
			monitor[0] = pMonitor;
		}
	}

	/**
	 * Copies the queue names into a set, so the checks ignore order and any later change to the
	 * cluster.
	 */
	private static Set<String> queues(EquinoxEngineImpl engine, String cluster) {
		return Set.copyOf(engine.safeGetDataLocationJobScheduler(cluster).getQueueNames());
	}

	private static EquinoxEngineImpl engine(PlatformManager platform) {
		return new EquinoxEngineImpl(new OsgiConfigurationHelper(), null, platform);
	}

	@Test
	void startsAndStopsOnceWithThePlatformAndIgnoresConfigurationWhileStopped() throws Exception {
		PlatformManager platform = new PlatformManager(null);
		EquinoxEngineImpl engine = engine(platform);
		// Configuration given before the platform is ready is ignored, so cluster C has no queue.
		engine.updated(new Hashtable<>(Map.of(MARKER, true, "C.Q", true)));
		assertFalse(engine.isStarted());
		assertEquals(Set.of(), queues(engine, "C"));

		platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		assertTrue(engine.isStarted());
		// a second start of the core would register the system queue again
		engine.safeGetDataLocationJobScheduler("SEM_SYS_CLUSTER").unregisterQueue("SEM_SYS_QUEUE");
		// Removing the system queue first shows that the repeated READY does not start the core
		// again, since the queue stays gone.
		platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		assertEquals(Set.of(), queues(engine, "SEM_SYS_CLUSTER"));

		platform.setPlatformStatus(PlatformStatus.PLATFORM_STOPPING);
		assertFalse(engine.isStarted());
		// a second stop of the core would clear its clusters
		engine.safeGetDataLocationJobScheduler("C").registerQueue("Q");
		// Q, registered after the stop, is still there after STOPPED, so the core was stopped only
		// once.
		platform.setPlatformStatus(PlatformStatus.PLATFORM_STOPPED);
		assertEquals(Set.of("Q"), queues(engine, "C"));

		// An engine built on a platform that is already ready starts at construction.
		PlatformManager ready = new PlatformManager(null);
		ready.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		assertTrue(engine(ready).isStarted());
	}

	@Test
	void configurationRegistersItsQueuesAndRemovesTheOthersButTheSystemQueue() throws Exception {
		EquinoxEngineImpl engine = TestPlatform.server().engine;
		assertEquals(Set.of("Integration", "Purge"), queues(engine, "CustomerData"));
		IJobQueueCluster system = engine.safeGetDataLocationJobScheduler("SEM_SYS_CLUSTER");
		IJobQueueCluster product = engine.safeGetDataLocationJobScheduler("ProductData");

		// Keys split at the first dot into cluster and queue, so New.Q.x gives queue Q.x in
		// cluster New. A boolean value registers its queue even when it is false, while the string
		// value and the component.name key register nothing. Clusters and queues left out are
		// removed, except the system cluster and its queue.
		engine.updated(new Hashtable<>(Map.of(MARKER, true, "CustomerData.Integration", false, "CustomerData.Text", "yes",
				"New.Q.x", true, "component.name", true)));
		assertEquals(Set.of("Integration"), queues(engine, "CustomerData"));
		assertEquals(Set.of("Q.x"), queues(engine, "New"));
		assertTrue(product.getQueueNames().isEmpty());
		// The emptied ProductData cluster is replaced, so a later lookup returns a different
		// object.
		assertNotSame(product, engine.safeGetDataLocationJobScheduler("ProductData"));
		assertEquals(Set.of(), queues(engine, "component"));
		assertSame(system, engine.safeGetDataLocationJobScheduler("SEM_SYS_CLUSTER"));
		assertEquals(Set.of("SEM_SYS_QUEUE"), queues(engine, "SEM_SYS_CLUSTER"));

		// without the marker key, the stored configuration applies
		engine.updated(new Hashtable<>(Map.of("Other.Q", true)));
		assertEquals(Set.of("Integration", "Purge"), queues(engine, "CustomerData"));
		assertEquals(Set.of(), queues(engine, "Other"));
	}

	@Test
	void jobsTakeSuspendOnErrorFromTheStoredConfigurationAndLogThroughTheLogService() throws Exception {
		EquinoxEngineImpl engine = TestPlatform.server().engine;
		assertTrue(engine.isSuspendOnError(new Job("CustomerData", "Integration", null)));
		assertFalse(engine.isSuspendOnError(new Job("CustomerData", "Purge", null)));

		IExecutionMonitor monitor = new IExecutionMonitor() {
		};
		Job job = new Job("CustomerData", "Integration", new IExecutionMonitor[] { monitor });
		// Creating the context wraps the job's monitor in a logging monitor that delegates to it;
		// the logger name joins engine, cluster and queue with dots.
		engine.createExecutionContext(null, job);
		EquinoxLoggingServiceExecutionMonitor logging = (EquinoxLoggingServiceExecutionMonitor) job.getExecutionMonitor();
		assertSame(monitor, logging.getDelegate());
		assertEquals("engine.CustomerData.Integration", logging.getLogger().getName());
		// A second call, through an engine on a fresh platform manager, does not wrap the monitor
		// again.
		engine(new PlatformManager(null)).createExecutionContext(null, job);
		assertSame(logging, job.getExecutionMonitor());
	}
}
