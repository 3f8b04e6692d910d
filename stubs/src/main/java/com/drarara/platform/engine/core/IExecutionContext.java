// Stand-in for the hosting platform's job engine: the context a job runs in.
package com.drarara.platform.engine.core;

import com.drarara.platform.engine.domain.IJobParams;

public interface IExecutionContext {
	IJobParams getJobParams();

	JobConfig getJobConfig();
}
