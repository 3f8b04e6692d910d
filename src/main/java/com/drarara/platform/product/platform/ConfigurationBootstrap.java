/*
 * Runs one-time platform configuration once the platform reports ready. For a newly created
 * deployment repository it seeds poller settings. It also activates cluster processing of OSGi
 * configuration events, initializes the plugin store, switches logging to the repository-stored
 * configuration and configures the Equinox engine. The constructor hooks a status listener and
 * also runs the startup at once if the platform is already ready; the synchronized started flag
 * turns later triggers into no-ops. Cluster event processing for the logging PID is switched on
 * only around each logging reconfiguration, and a registered listener reapplies that configuration
 * whenever a cluster event for the PID arrives.
 */
package com.drarara.platform.product.platform;

import com.google.common.base.Preconditions;
import com.drarara.platform.infra.cluster.ClusterEventSupport;
import com.drarara.platform.infra.cluster.ClusterOsgiConfigEventProcessor;
import com.drarara.platform.management.config.ConfigurationHelper;
import com.drarara.platform.management.config.LoggingConfiguration;
import com.drarara.platform.product.engine.EquinoxEngineImpl;
import com.drarara.platform.setup.IPlatformManager;
import com.drarara.platform.setup.PlatformStatus;
import com.drarara.platform.setup.RepositoryInfo;
import com.drarara.platform.setup.RepositoryInfoDAO;
import com.drarara.platform.setup.RepositoryType;

import java.io.IOException;
import java.util.Hashtable;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides configuration bootstrap of the platform, including :
 * <ul>
 * <li>configuring the cluster event propagation</li>
 * <li>configuring the logging.</li>
 * <li>reacting to the configuration changes from other cluster nodes.</li>
 * </ul>
 */
public class ConfigurationBootstrap {

    private static final Logger logger = LoggerFactory.getLogger(ConfigurationBootstrap.class);

    private static final String PID_PAX_LOGGING = "org.ops4j.pax.logging";

    private final ConfigurationHelper configurationHelper;
    private final IPlatformManager platformManager;
    private final ClusterOsgiConfigEventProcessor clusterOsgiConfigEventProcessor;
    private final ClusterEventSupport clusterEventSupport;
    private final DataSource repositoryDataSource;
    private final RepositoryInfoDAO repositoryInfoDAO;
    private final EquinoxEngineImpl engine;

    private boolean started = false;
    private boolean repositoryCreated;

    public ConfigurationBootstrap(ConfigurationHelper configurationHelper,
            EquinoxEngineImpl engine,
            IPlatformManager platformManager,
            ClusterOsgiConfigEventProcessor clusterOsgiConfigEventProcessor,
            ClusterEventSupport clusterEventSupport,
            DataSource repositoryDataSource) {
        // False when setup info is absent at construction; platformStarted then seeds poller
        // configuration once and sets it true.
        this.repositoryCreated = platformManager.getSetupInfo() != null;
        this.configurationHelper = Preconditions.checkNotNull(configurationHelper);
        this.platformManager = Preconditions.checkNotNull(platformManager);
        this.clusterOsgiConfigEventProcessor = Preconditions.checkNotNull(clusterOsgiConfigEventProcessor);
        this.clusterEventSupport = Preconditions.checkNotNull(clusterEventSupport);
        this.repositoryDataSource = Preconditions.checkNotNull(repositoryDataSource);
        this.repositoryInfoDAO = new RepositoryInfoDAO(repositoryDataSource);
        this.engine = engine;

        // Reacts only to PLATFORM_READY; other transitions are ignored and never reset started.
        platformManager.addPlatformStatusChangeListener(e -> {
            if (PlatformStatus.PLATFORM_READY.equals(e.getNewStatus())) {
                platformStarted();
            }
        });
        // The platform may already be ready
        if (platformManager.isPlatformReady()) {
            platformStarted();
        }
    }

    /**
     * Synchronized with the started flag, so the constructor call and the listener call together
     * run the startup at most once after it succeeds.
     */
    public synchronized void platformStarted() {
        if (!started) {
            RepositoryInfo repositoryInfo = repositoryInfoDAO.getRepositoryInfo();

            if (!repositoryCreated) {
                // Initialize poller configuration
                if (RepositoryType.DEPLOYMENT.equals(repositoryInfo.getRepositoryType())) {
                    try {
                        Hashtable<String, Object> props = new Hashtable<>();
                        // Only deployment repositories get this poller property, and only on the
                        // first successful pass.
                        props.put("jobLogLevel", 3);
                        configurationHelper.addConfigurationProperties("drarara.integration.poller", props);
                    } catch (IOException e) {
                        // Leaves started false, so a later PLATFORM_READY event runs the startup
                        // again.
                        throw new IllegalStateException("Could not initialize poller configuration", e);
                    }

                }
                // Set even for non-deployment repositories, so the type check is not repeated.
                repositoryCreated = true;
            }

            // Activated before the plugin store and logging setup, which start and stop event
            // processing on this processor.
            clusterOsgiConfigEventProcessor.activate();
            configurationHelper.getOsgiManager().initPluginStore(clusterEventSupport);
            initLogging(repositoryInfo);

            engine.configure();
            // Set only after every step has succeeded; an exception in any step leaves it false.
            started = true;
        }
    }

    private void initLogging(RepositoryInfo repositoryInfo) {
        // Logging backend
        LoggingConfiguration config;
        try {
            // The logging configuration is keyed by the repository's instance UUID.
            config = new LoggingConfiguration(repositoryDataSource, configurationHelper,
                    repositoryInfo.getInstanceUuid().toString());
            // The backend is configured from scratch only when no earlier configuration exists; it
            // is reconfigured in every case just below.
            if (config.noPreviousConfiguration()) {
                config.configureLoggingBackend();
            }

            try {
                // Event processing for the logging PID is enabled only for this reconfiguration,
                // and the finally block disables it even if reconfiguration throws.
                clusterOsgiConfigEventProcessor.startClusterEventProcessing(PID_PAX_LOGGING);
                logger.info(
                        "Switching to the Drarara xDM logging, as configured in Configuration > Logging Configuration.");
                config.reconfigureLoggingBackend();
            } finally {
                clusterOsgiConfigEventProcessor.stopClusterEventProcessing(PID_PAX_LOGGING);
            }

            // The value returned by registering the listener is handed to
            // registerClusterEventThrower for the logging PID.
            configurationHelper.registerClusterEventThrower(
                    PID_PAX_LOGGING, clusterEventSupport.addEventListener(PID_PAX_LOGGING, eventName -> {
                        clusterOsgiConfigEventProcessor.startClusterEventProcessing(PID_PAX_LOGGING);
                        try {
                            logger.info(
                                    "Reloading to the Drarara xDM logging, as configured in Configuration > Logging Configuration.");
                            config.reconfigureLoggingBackend();
                        } catch (Exception e) {
                            // A reconfiguration failure inside the listener is rethrown as
                            // IllegalStateException after event processing is switched back off.
                            throw new IllegalStateException("Cannot propagate configuration change for pid " + PID_PAX_LOGGING, e);
                        } finally {
                            clusterOsgiConfigEventProcessor.stopClusterEventProcessing(PID_PAX_LOGGING);
                        }
                    }));
        } catch (IOException e) {
            // Wraps an IOException as IllegalStateException, which aborts platformStarted before
            // the engine is configured.
            throw new IllegalStateException("Unexpected issue while loading logging configuration from repository", e);
        }
    }
}
