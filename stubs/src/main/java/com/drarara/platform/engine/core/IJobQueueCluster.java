// Stand-in for the hosting platform's job engine: a cluster of job queues.
package com.drarara.platform.engine.core;

import java.util.Collection;

public interface IJobQueueCluster {
	Collection<String> getQueueNames();

	void registerQueue(String queueName);

	void unregisterQueue(String queueName);

	void shutdown(boolean waitForJobs);
}
