/*
 * Runs a standalone job engine that starts and stops with the platform status and rebuilds its
 * clusters and queues from configuration. The constructor subscribes to status changes and also
 * starts at once if the platform is already ready. While started, updated compares the running
 * clusters and queues with the cluster.queue keys of the configuration, registers the listed
 * queues and shuts down or unregisters the rest. The system cluster and its system queue are never
 * removed. Jobs get a logging monitor when an Equinox log service has been injected, and
 * suspend-on-error is read per queue from the engine configuration.
 */
package com.drarara.platform.product.engine;

import com.drarara.platform.engine.core.IExecutionContext;
import com.drarara.platform.engine.core.IExecutionMonitor;
import com.drarara.platform.engine.core.IJobQueueCluster;
import com.drarara.platform.engine.core.JobConfig;
import com.drarara.platform.engine.core.impl.DefaultStandaloneEngineImpl;
import com.drarara.platform.engine.core.impl.product.EquinoxLoggingServiceExecutionMonitor;
import com.drarara.platform.engine.domain.IJobParams;
import com.drarara.platform.infra.restclient.RestClientServicesProvider;
import com.drarara.platform.management.config.ConfigurationHelper;
import com.drarara.platform.management.config.EngineConfiguration;
import com.drarara.platform.management.monitoring.EngineHelper;
import com.drarara.platform.setup.IPlatformStatusProvider;
import com.drarara.platform.setup.PlatformStatus;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.eclipse.equinox.log.ExtendedLogService;
import org.osgi.framework.Constants;
import org.osgi.service.cm.ConfigurationException;
import org.osgi.service.cm.ManagedService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquinoxEngineImpl extends DefaultStandaloneEngineImpl implements ManagedService {
	private static final Logger LOGGER = LoggerFactory.getLogger(EquinoxEngineImpl.class);

	private static final String SYS_FULL_QUEUE_NAME = "SEM_SYS_CLUSTER.SEM_SYS_QUEUE"; //$NON-NLS-1$
	private static final String COMPONENT_NAME = "component.name"; //$NON-NLS-1$
	private static final String COMPONENT_ID = "component.id"; //$NON-NLS-1$
	private static final String FELIX_CONFIG = "_felix_.cm.newConfiguration"; //$NON-NLS-1$	

	/**
	 * The LogService used for job execution logging
	 */
	private ExtendedLogService mLogService = null;

	/**
	 * set of property that of the platform and not related to engine configuration
	 */
	private Set<String> platformProperties = new HashSet<>();

	/**
	 * populate the {@link #platformProperties}
	 */
	private void initProperties() {
		platformProperties.add(SYS_FULL_QUEUE_NAME); // SYS Cluster
		platformProperties.add(COMPONENT_NAME);
		platformProperties.add(COMPONENT_ID);
		platformProperties.add(Constants.OBJECTCLASS);
		platformProperties.add(Constants.SERVICE_PID);
		platformProperties.add("SEM_SYS_CLUSTER");
		platformProperties.add(FELIX_CONFIG);
	}


	private final EngineConfiguration engineConfiguration;

	public EquinoxEngineImpl(ConfigurationHelper configurationHelper, RestClientServicesProvider restClientServicesProvider, IPlatformStatusProvider platformStatusProvider) {
		super(false, restClientServicesProvider);
		// Wraps the helper; it later supplies both the full configuration and per-queue
		// suspend-on-error flags.
		this.engineConfiguration = new EngineConfiguration(configurationHelper);
		initProperties();
		// Ensures the guarded start below actually runs on the first ready notification.
		started = false;
		// Any status other than PLATFORM_READY stops the engine, so it runs only while the
		// platform is ready.
		platformStatusProvider.addPlatformStatusChangeListener(e -> {
			if(PlatformStatus.PLATFORM_READY.equals(e.getNewStatus())) {
				start();
			} else {
				stop();
			}
		});

		if(platformStatusProvider.isPlatformReady()) { //In case we were registered after the PLATFORM_READY notification
			start();
		}
	}


	/**
	 * Sets the equinox LogService
	 *
	 * @param pService
	 */
	public void setLogService(ExtendedLogService pService) {
		mLogService = pService;
	}

	@Override
	protected IExecutionContext createExecutionContext(IJobParams pParams, JobConfig pJobConfig) {
		// Without a log service the job keeps its original monitor unchanged.
		if (mLogService != null) {
			IExecutionMonitor origMonitor = pJobConfig.getExecutionMonitor();
			// The original monitor is wrapped rather than replaced, and the logger is named from
			// the job's cluster and queue; this happens before the super call so the context is
			// built from the updated config.
			pJobConfig.setExecutionMonitor(new EquinoxLoggingServiceExecutionMonitor(
					mLogService.getLogger(EngineHelper.getEngineLoggingName(pJobConfig.getJobClusterName(), pJobConfig.getQueueName())), origMonitor));
		}

		return super.createExecutionContext(pParams, pJobConfig);
	}

	@Override
	protected boolean isSuspendOnError(JobConfig pJobConfig) {
		try {
			// The flag is looked up under the combined cluster and queue name.
			return engineConfiguration.isSuspendOnError(EngineHelper.getQueueName(pJobConfig.getJobClusterName(), pJobConfig.getQueueName()));
		} catch (IOException e) {
			// Read failures surface as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}


	/**
	 * Synchronized and guarded by started, so repeated ready notifications and the constructor's
	 * own call start the engine only once.
	 */
	@Override
	public synchronized void start() {
		if (!started)
			super.start();
	}

	@Override
	public synchronized void stop() {
		if (started)
			super.stop();
	}

	/**
	 * Pushes the full stored configuration through updated; any failure, ConfigurationException
	 * included, is logged as a warning rather than thrown.
	 */
	public void configure() {
		try {
			this.updated(engineConfiguration.getAllConfigurations());
		} catch (Exception e) {
			LOGGER.warn("Error while configuring the engine", e);
		}
	}

	@Override
	public void updated(Dictionary<String, ?> config) throws ConfigurationException {
		// Before start this method changes nothing.
		if (isStarted()) {
			// Every running cluster and queue starts as a removal candidate and is kept only if
			// the configuration names it.
			Set<String> toRemoveClusters = new HashSet<>();
			Set<ImmutablePair<String, String>> toRemoveQueues = new HashSet<>();

			for (Map.Entry<String, IJobQueueCluster> engineClust : mClusterJobScheduler.entrySet()) {
				String cluster = engineClust.getKey();
				toRemoveClusters.add(cluster);
				for (String queueName : engineClust.getValue().getQueueNames()) {
					toRemoveQueues.add(ImmutablePair.of(cluster, queueName));
				}
				// The system queue is dropped from the candidates in every cluster.
				toRemoveQueues.remove(ImmutablePair.of(cluster, "SEM_SYS_QUEUE"));
			}
			toRemoveClusters.remove("SEM_SYS_CLUSTER");

			if (config != null) {
				// A dictionary without this fixed key is replaced by the full stored
				// configuration; if that read fails, the given dictionary is used as is.
				if (config.get("71c21adc-1240-4677-9c0f-ed00c74a7601") == null) {
					try {
						config = this.engineConfiguration.getAllConfigurations();
					} catch (IOException e) {
						LOGGER.warn("cannot retrieve configuration", e);
					}
				}

				Enumeration<String> keys = config.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					if (platformProperties.contains(key)) {
						continue;
					}
					// The first dot splits the key: "C1.Q1" with a Boolean value, true or false,
					// keeps cluster C1 and registers queue Q1, and "C1.Q1.X" gives queue "Q1.X". A
					// key without a dot, with a leading dot or with a non-Boolean value is only
					// logged.
					int index = key.indexOf('.');
					if (index > 0 && config.get(key) instanceof Boolean) {
						String cluster = key.substring(0, index);
						String queue = key.substring(index + 1);
						toRemoveClusters.remove(cluster);

						if (!"SEM_SYS_QUEUE".equals(queue)) {
							// Looks up or creates the cluster scheduler before the queue is
							// registered on it.
							IJobQueueCluster runtimeCluster = safeGetDataLocationJobScheduler(cluster);
							runtimeCluster.registerQueue(queue);
							toRemoveQueues.remove(ImmutablePair.of(cluster, queue));
						}

					}
					else {
						LOGGER.debug("key {} should be filtered from given engine configuration, even we ignore it here", key);
					}
				}

			}
			else {
				LOGGER.info("No Engine configuration found");
			}
			// With a null dictionary nothing is kept, so every non-system cluster and queue is
			// removed here.
			for (String cluster : toRemoveClusters) {
				mClusterJobScheduler.remove(cluster)
						.shutdown(true);
			}

			for (ImmutablePair<String, String> immutablePair : toRemoveQueues) {
				// The queue's cluster may already have been shut down and removed by the loop
				// above, hence the null check.
				IJobQueueCluster queueCluster = mClusterJobScheduler.get(immutablePair.getLeft());
				if (queueCluster != null) {
					queueCluster.unregisterQueue(immutablePair.getRight());
				}
			}


		}
	}
}
