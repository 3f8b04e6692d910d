// Stand-in for the hosting platform's job engine: the monitor a job reports to.
package com.drarara.platform.engine.core;

public interface IExecutionMonitor {
}
