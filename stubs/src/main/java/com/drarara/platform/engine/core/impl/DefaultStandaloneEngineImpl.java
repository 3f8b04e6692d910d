// Stand-in for the hosting platform's job engine core: keeps its started state and its queue clusters, runs no jobs.
package com.drarara.platform.engine.core.impl;

import com.drarara.platform.engine.core.IExecutionContext;
import com.drarara.platform.engine.core.IExecutionEngine;
import com.drarara.platform.engine.core.IJobQueueCluster;
import com.drarara.platform.engine.core.JobConfig;
import com.drarara.platform.engine.domain.IJobParams;
import com.drarara.platform.infra.restclient.RestClientServicesProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultStandaloneEngineImpl implements IExecutionEngine {
	protected boolean started;
	protected Map<String, IJobQueueCluster> mClusterJobScheduler = new ConcurrentHashMap<>();
	protected final boolean autoStart;
	protected final RestClientServicesProvider restClientServicesProvider;

	public DefaultStandaloneEngineImpl(boolean autoStart, RestClientServicesProvider restClientServicesProvider) {
		this.autoStart = autoStart;
		this.restClientServicesProvider = restClientServicesProvider;
	}

	public void start() {
		safeGetDataLocationJobScheduler("SEM_SYS_CLUSTER").registerQueue("SEM_SYS_QUEUE");
		started = true;
	}

	public void stop() {
		mClusterJobScheduler.values().forEach(c -> c.shutdown(true));
		mClusterJobScheduler.clear();
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public IJobQueueCluster safeGetDataLocationJobScheduler(String cluster) {
		return mClusterJobScheduler.computeIfAbsent(cluster, c -> new JobQueueCluster());
	}

	protected IExecutionContext createExecutionContext(IJobParams params, JobConfig config) {
		return new IExecutionContext() {
			public IJobParams getJobParams() {
				return params;
			}

			public JobConfig getJobConfig() {
				return config;
			}
		};
	}

	protected boolean isSuspendOnError(JobConfig config) {
		return false;
	}

	/** The queue names of one cluster; shutting it down drops them. */
	protected static class JobQueueCluster implements IJobQueueCluster {
		private final Set<String> queues = ConcurrentHashMap.newKeySet();

		public Collection<String> getQueueNames() {
			return new ArrayList<>(queues);
		}

		public void registerQueue(String queueName) {
			queues.add(queueName);
		}

		public void unregisterQueue(String queueName) {
			queues.remove(queueName);
		}

		public void shutdown(boolean waitForJobs) {
			queues.clear();
		}
	}
}
