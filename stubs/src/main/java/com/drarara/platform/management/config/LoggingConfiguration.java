// Stand-in for the hosting platform's logging configuration: per-instance logging properties stored in the repository.
package com.drarara.platform.management.config;

import java.io.IOException;
import java.util.Hashtable;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class LoggingConfiguration {
	private final JdbcTemplate jdbc;
	private final ConfigurationHelper configurationHelper;
	private final String instanceId;

	public LoggingConfiguration(DataSource dataSource, ConfigurationHelper configurationHelper, String instanceId) {
		this.jdbc = new JdbcTemplate(dataSource);
		this.configurationHelper = configurationHelper;
		this.instanceId = instanceId;
	}

	public boolean noPreviousConfiguration() {
		return jdbc.queryForObject("select count(*) from MTA_LOGGING_CONFIG where INSTANCE_ID = ?", Integer.class, instanceId) == 0;
	}

	public void configureLoggingBackend() {
		jdbc.update("insert into MTA_LOGGING_CONFIG (INSTANCE_ID, PROP_NAME, PROP_VALUE) values (?, ?, ?)",
				instanceId, "log4j2.rootLogger.level", "INFO");
	}

	/** Applies the stored properties to the logging PID. */
	public void reconfigureLoggingBackend() throws IOException {
		Hashtable<String, Object> props = new Hashtable<>();
		jdbc.query("select PROP_NAME, PROP_VALUE from MTA_LOGGING_CONFIG where INSTANCE_ID = ?",
				rs -> {
					props.put(rs.getString(1), rs.getString(2));
				}, instanceId);
		configurationHelper.addConfigurationProperties("org.ops4j.pax.logging", props);
	}
}
