/*
 * Builds an engine and a ConfigurationBootstrap on a private schema of the test database, several
 * times over with the same helper, processor and event support. It checks what each start
 * configures: the poller, the root logging level, the cluster configuration processor, the plugin
 * store and the engine's queues. The overridden helper records every root logger level given to
 * the logging pid, so the list shows how often, and with what, logging was configured.
 */
package com.drarara.platform.product.platform;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.platform.infra.cluster.LocalClusterEventSupport;
import com.drarara.platform.infra.cluster.LocalClusterOsgiConfigEventProcessor;
import com.drarara.platform.management.config.OsgiConfigurationHelper;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.product.engine.EquinoxEngineImpl;
import com.drarara.platform.server.Repository;
import com.drarara.platform.server.RepositorySetup;
import com.drarara.platform.setup.*;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

class ConfigurationBootstrapTest {
	private static final String LOGGING = "org.ops4j.pax.logging";
	private static final String POLLER = "drarara.integration.poller";
	private final LocalClusterEventSupport events = new LocalClusterEventSupport();
	private final LocalClusterOsgiConfigEventProcessor processor = new LocalClusterOsgiConfigEventProcessor();
	private final List<Object> levels = new ArrayList<>();
	private final OsgiConfigurationHelper configuration = new OsgiConfigurationHelper() {
		public void addConfigurationProperties(String pid, Dictionary<String, ?> properties) {
			if (LOGGING.equals(pid)) {
				levels.add(properties.get("log4j2.rootLogger.level"));
			}
			super.addConfigurationProperties(pid, properties);
		}
	};
	private final PGSimpleDataSource repository = new PGSimpleDataSource();

	/**
	 * Seeds the repository schema with the given type, then readies the platform either before the
	 * bootstrap exists or twice after it, so a duplicate READY would show in the recorded levels.
	 */
	private EquinoxEngineImpl start(RepositoryType type, boolean created, boolean readyFirst) {
		Repository seed = new Repository();
		seed.repositoryType = type;
		RepositorySetup.setUp(repository, seed);
		// When created is true, the platform manager gets null instead of the seed.
		PlatformManager platform = new PlatformManager(created ? null : seed);
		if (readyFirst) {
			platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		}
		EquinoxEngineImpl engine = new EquinoxEngineImpl(configuration, null, platform);
		new ConfigurationBootstrap(configuration, engine, platform, processor, events, repository);
		if (!readyFirst) {
			platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
			platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		}
		return engine;
	}

	@Test
	void readyConfiguresPollerLoggingAndEngineOnce() throws Exception {
		PGSimpleDataSource test = (PGSimpleDataSource) TestPlatform.server().dataSource;
		// The bootstrap_test schema is dropped and created again so each run starts empty; the
		// finally block drops it at the end.
		JdbcTemplate database = new JdbcTemplate(test); // the repository gets a schema of its own
		database.execute("drop schema if exists bootstrap_test cascade; create schema bootstrap_test");
		repository.setURL(test.getURL());
		repository.setUser(test.getUser());
		repository.setPassword(test.getPassword());
		// The repository data source reaches the same database as the server, but works in its own
		// schema.
		repository.setCurrentSchema("bootstrap_test");
		JdbcTemplate jdbc = new JdbcTemplate(repository);
		try {
			EquinoxEngineImpl engine = start(RepositoryType.DESIGN, true, false);
			assertNull(configuration.getConfiguration(POLLER));
			assertTrue(processor.isActive());
			assertTrue(configuration.getOsgiManager().isPluginStoreInitialized());
			// One INFO despite two READY events, so logging was configured once.
			assertEquals(List.of("INFO"), levels);
			assertEquals(2, engine.safeGetDataLocationJobScheduler("CustomerData").getQueueNames().size());

			jdbc.update("update MTA_LOGGING_CONFIG set PROP_VALUE = ?", "DEBUG");
			events.startListening();
			// An event for the logging pid applies the stored level, now DEBUG, while the cluster
			// processor itself handles no pid.
			events.fireEvent(LOGGING);
			assertEquals(List.of("INFO", "DEBUG"), levels);
			assertTrue(processor.getProcessedPids().isEmpty());

			// a stored logging configuration is kept, and applied at the next start
			jdbc.update("update MTA_LOGGING_CONFIG set PROP_VALUE = ?", "WARN");
			// The next start reads WARN from the table; the poller is still not configured.
			start(RepositoryType.DEPLOYMENT, false, false);
			assertNull(configuration.getConfiguration(POLLER));
			assertEquals(List.of("INFO", "DEBUG", "WARN"), levels);

			start(RepositoryType.DEPLOYMENT, true, true);
			// Only this start, with a deployment repository, null given to the manager and the
			// platform ready before the bootstrap, produces a poller configuration, with
			// jobLogLevel 3.
			assertEquals(3, configuration.getConfiguration(POLLER).get("jobLogLevel"));
		} finally {
			database.execute("drop schema bootstrap_test cascade");
		}
	}
}
