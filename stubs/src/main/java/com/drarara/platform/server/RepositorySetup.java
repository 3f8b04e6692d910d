// Stand-in for the hosting platform's repository setup: creates, when missing, the tables the repository database must hold.
package com.drarara.platform.server;

import com.drarara.commons.sql.conversion.IDBConverter;
import com.drarara.commons.sql.meta.DBMeta;
import com.drarara.platform.repository.domain.repository.IntegrationBatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Objects;
import java.util.UUID;

import javax.sql.DataSource;

import org.quartz.Scheduler;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

public class RepositorySetup {

	/**
	 * Creates the missing tables, adds the seed's integration batches missing from MTA_INTEG_BATCH and
	 * stores the seed's repository type. Returns true when the repository information was created by this call.
	 */
	public static boolean setUp(DataSource dataSource, Repository repository) {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.execute("create table if not exists MTA_INTEG_BATCH (UUID uuid primary key, NOTIF_STATUS varchar(16))");
		jdbc.execute("create table if not exists MTA_REPOSITORY_INFO (INSTANCE_UUID varchar(36) not null, "
				+ "REPOSITORY_TYPE varchar(16) not null, CREATION_DATE timestamp not null)");
		jdbc.execute("create table if not exists MTA_LOGGING_CONFIG (INSTANCE_ID varchar(36) not null, "
				+ "PROP_NAME varchar(255) not null, PROP_VALUE varchar(4000) not null, primary key (INSTANCE_ID, PROP_NAME))");
		if (!tableExists(jdbc, "QRTZ_LOCKS")) {
			// The script drops the Quartz tables first, so it only runs when they are missing.
			runScript(jdbc, "/org/quartz/impl/jdbcjobstore/tables_postgres.sql");
		}

		IDBConverter<Object, UUID> uuidConverter = DBMeta.getDialect(dataSource).uuidConverter();
		for (IntegrationBatch batch : repository.integrationBatches) {
			Object uuid = uuidConverter.convertToDB(batch.uuid);
			if (jdbc.queryForObject("select count(*) from MTA_INTEG_BATCH where UUID = ?", Integer.class, uuid) == 0) {
				jdbc.update("insert into MTA_INTEG_BATCH (UUID, NOTIF_STATUS) values (?, ?)", uuid,
						Objects.toString(batch.notificationStatus, null));
			}
		}

		String type = repository.repositoryType.name();
		boolean created = jdbc.update("update MTA_REPOSITORY_INFO set REPOSITORY_TYPE = ?", type) == 0;
		if (created) {
			jdbc.update("insert into MTA_REPOSITORY_INFO (INSTANCE_UUID, REPOSITORY_TYPE, CREATION_DATE) values (?, ?, ?)",
					UUID.randomUUID().toString(), type, new Timestamp(System.currentTimeMillis()));
		}
		return created;
	}

	private static boolean tableExists(JdbcTemplate jdbc, String table) {
		return jdbc.execute((ConnectionCallback<Boolean>) c -> {
			DatabaseMetaData meta = c.getMetaData();
			String name = meta.storesLowerCaseIdentifiers() ? table.toLowerCase() : table;
			try (ResultSet rs = meta.getTables(null, c.getSchema(), name, null)) {
				return rs.next();
			}
		});
	}

	private static void runScript(JdbcTemplate jdbc, String resource) {
		try (InputStream in = Scheduler.class.getResourceAsStream(resource)) {
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
			for (String statement : script.split(";")) {
				if (!statement.isBlank()) {
					jdbc.execute(statement);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
