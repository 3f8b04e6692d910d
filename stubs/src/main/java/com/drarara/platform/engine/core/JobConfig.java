// Stand-in for the hosting platform's job engine: the configuration of one job.
package com.drarara.platform.engine.core;

public interface JobConfig {
	String getJobClusterName();

	String getQueueName();

	IExecutionMonitor getExecutionMonitor();

	void setExecutionMonitor(IExecutionMonitor monitor);
}
