// Stand-in for the hosting platform's engine monitoring helper: queue and logger names.
package com.drarara.platform.management.monitoring;

public class EngineHelper {

	public static String getQueueName(String cluster, String queue) {
		return cluster + "." + queue;
	}

	public static String getEngineLoggingName(String cluster, String queue) {
		return "engine." + getQueueName(cluster, queue);
	}
}
