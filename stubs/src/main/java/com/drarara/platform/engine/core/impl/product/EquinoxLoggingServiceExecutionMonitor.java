// Stand-in for the hosting platform's job engine: a monitor that logs to an Equinox logger and keeps the job's own monitor.
package com.drarara.platform.engine.core.impl.product;

import com.drarara.platform.engine.core.IExecutionMonitor;

import org.eclipse.equinox.log.Logger;

public class EquinoxLoggingServiceExecutionMonitor implements IExecutionMonitor {
	private final Logger logger;
	private final IExecutionMonitor delegate;

	public EquinoxLoggingServiceExecutionMonitor(Logger logger, IExecutionMonitor delegate) {
		this.logger = logger;
		this.delegate = delegate;
	}

	public Logger getLogger() {
		return logger;
	}

	public IExecutionMonitor getDelegate() {
		return delegate;
	}
}
