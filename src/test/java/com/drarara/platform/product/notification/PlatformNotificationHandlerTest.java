/*
 * Covers the same cases as the job notification test, but the notification goes through the shared
 * server's EventBus and the batch status lives in a database row. It also holds the log helper
 * that both tests use. The seed notification server writes each message to one file, with messages
 * separated by blank lines and each ending with its body, so a random body per case picks out that
 * case's message.
 */
package com.drarara.platform.product.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.platform.infra.notification.PlatformNotification;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.server.ProductServer;
import com.drarara.platform.setup.PlatformStatus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The handler as the start registers it on its EventBus, with the batch status in MTA_INTEG_BATCH. */
class PlatformNotificationHandlerTest {
	/**
	 * UUID of the MTA_INTEG_BATCH row whose status notify sets and then reads back.
	 */
	static final UUID BATCH = UUID.fromString("0b6c2a9e-5d41-4f0e-8a57-3c2e1f9b7d10");
	static final Path LOG = Path.of("target/notifications.log");

	/** Sets the batch's status, sends a notification with the given server id (null: default) and returns the new status. */
	static String notify(ProductServer server, String status, IDValue serverId, String body) {
		JdbcTemplate jdbc = new JdbcTemplate(server.dataSource);
		jdbc.update("update MTA_INTEG_BATCH set NOTIF_STATUS = ? where UUID = ?", status, BATCH);
		// The status is read right after the post, so delivery must be complete before post
		// returns.
		server.eventBus.post(new PlatformNotification(BATCH, serverId, body,
				Map.of("roles", "DataAdmin, NoSuchRole, DataSteward"), Map.of("rows", 42), true));
		return jdbc.queryForObject("select NOTIF_STATUS from MTA_INTEG_BATCH where UUID = ?", String.class, BATCH);
	}

	/** The logged message whose body is given, empty when none. */
	static String logged(String body) throws Exception {
		// A missing log file counts as empty, so nothing is found.
		String log = Files.exists(LOG) ? Files.readString(LOG) : "";
		// For a log "To: a\nx\nB1\n\nTo: b\ny\nB2", the body B2 matches only the second message; a
		// message whose last line differs never matches.
		return Arrays.stream(log.split("\n\n")).filter(m -> m.endsWith("\n" + body)).findFirst().orElse("");
	}

	@Test
	void sendsToRoleRecipientsAndMarksBatchDoneUnlessError() throws Exception {
		ProductServer server = TestPlatform.server();
		String body = "Batch loaded " + UUID.randomUUID();
		assertEquals("DONE", notify(server, "PENDING", null, body));
		String message = logged(body);
		// Recipients follow the order of the roles, and the unknown role adds none.
		assertTrue(message.startsWith("To: admin@example.com, ops@example.com, steward@example.com\n"), message);
		assertTrue(message.contains("rows=42"), message);

		// The server named by the event sends too, and an ERROR batch keeps its status.
		IDValue seedServer = server.repository.notificationServers.get(0).getIDValue();
		String again = "Batch loaded again " + UUID.randomUUID();
		assertEquals("ERROR", notify(server, "ERROR", seedServer, again));
		assertTrue(logged(again).startsWith("To: admin@example.com"), logged(again));
	}

	@Test
	void failingSendAndNotReadyPlatformMarkBatchError() throws Exception {
		ProductServer server = TestPlatform.server();
		Map<String, String> properties = server.repository.notificationServers.get(0).properties;
		properties.put("file", "target/no-such-dir/notifications.log");
		try {
			assertEquals("ERROR", notify(server, "PENDING", null, "Unwritable"));
		} finally {
			// Puts back the path held by LOG, so later cases find their messages.
			properties.put("file", LOG.toString());
		}

		server.platformManager.setPlatformStatus(PlatformStatus.PLATFORM_STARTING);
		String body = "Not ready " + UUID.randomUUID();
		try {
			assertEquals("ERROR", notify(server, "PENDING", null, body));
		} finally {
			server.platformManager.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		}
		assertEquals("", logged(body));
	}
}
