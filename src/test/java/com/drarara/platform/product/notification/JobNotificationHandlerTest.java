/*
 * Drives the job notification handler through the shared server's EventAdmin, using the
 * repository's second integration batch. It reads the outcome from the batch's status and from the
 * notification log, through the other handler test's helper. The cases are role recipients, an
 * explicit server id, an ERROR status that is kept, a failing write, and a platform that is not
 * ready.
 */
package com.drarara.platform.product.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.repository.domain.repository.IntegrationBatch;
import com.drarara.platform.repository.domain.repository.NotificationStatus;
import com.drarara.platform.server.ProductServer;
import com.drarara.platform.setup.PlatformStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.osgi.service.event.Event;

/** The handler as the start registers it on its EventAdmin, with the batch status on the repository's IntegrationBatch. */
class JobNotificationHandlerTest {

	/** Sets the batch's status, sends a job notification event with the given server id (null: default) and returns the new status. */
	static NotificationStatus notify(ProductServer server, NotificationStatus status, IDValue serverId, String body) {
		IntegrationBatch batch = server.repository.integrationBatches.get(1);
		batch.setNotificationStatus(status);
		// NoSuchRole adds no recipient; the HashMap leaves room to add the optional server id.
		Map<String, Object> properties = new HashMap<>(Map.of("BatchId", batch.getIDValue(), "Body", body,
				"NotificationProperties", Map.of("roles", "DataSteward,NoSuchRole,DataAdmin"), "NotificationContent", Map.of("job", "Purge")));
		if (serverId != null) {
			properties.put("AbstractNotificationServer", serverId);
		}
		// EventAdmin.sendEvent delivers synchronously, so the handler has finished when the status
		// is read.
		server.eventAdmin.sendEvent(new Event(ProductServer.JOB_NOTIFICATION_TOPIC, properties));
		return batch.getNotificationStatus();
	}

	@Test
	void sendsToRoleRecipientsAndMarksBatchDoneUnlessError() throws Exception {
		ProductServer server = TestPlatform.server();
		String body = "Job done " + UUID.randomUUID();
		assertEquals(NotificationStatus.DONE, notify(server, NotificationStatus.PENDING, null, body));
		String message = PlatformNotificationHandlerTest.logged(body);
		// Recipients follow the order of the roles: DataSteward's address first, then DataAdmin's
		// two.
		assertTrue(message.startsWith("To: steward@example.com, admin@example.com, ops@example.com\n"), message);
		assertTrue(message.contains("job=Purge"), message);

		// The server named by the event sends too, and an ERROR batch keeps its status.
		String again = "Job done again " + UUID.randomUUID();
		IDValue seedServer = server.repository.notificationServers.get(0).getIDValue();
		assertEquals(NotificationStatus.ERROR, notify(server, NotificationStatus.ERROR, seedServer, again));
		assertTrue(PlatformNotificationHandlerTest.logged(again).startsWith("To: steward@example.com"));
	}

	@Test
	void failingSendAndNotReadyPlatformMarkBatchError() throws Exception {
		ProductServer server = TestPlatform.server();
		Map<String, String> properties = server.repository.notificationServers.get(0).properties;
		// A file in a directory that does not exist makes the seed server's write fail.
		properties.put("file", "target/no-such-dir/notifications.log");
		try {
			assertEquals(NotificationStatus.ERROR, notify(server, NotificationStatus.PENDING, null, "Unwritable"));
		} finally {
			// Restores the log file that the other tests read.
			properties.put("file", "target/notifications.log");
		}

		// Sets a status that is not ready; the finally block restores READY for the tests that
		// share the server.
		server.platformManager.setPlatformStatus(PlatformStatus.PLATFORM_STARTING);
		String body = "Not ready " + UUID.randomUUID();
		try {
			assertEquals(NotificationStatus.ERROR, notify(server, NotificationStatus.PENDING, null, body));
		} finally {
			server.platformManager.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		}
		// Besides the ERROR status, nothing was written while the platform was not ready.
		assertEquals("", PlatformNotificationHandlerTest.logged(body));
	}
}
