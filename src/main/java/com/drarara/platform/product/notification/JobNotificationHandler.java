/*
 * Handles OSGi events that ask for a notification to be sent. handleEvent opens a repository work
 * unit and picks the stored notification server: the one whose id the event carries, or the
 * default. sendPluginNotification then builds a new plugin server instance from the registry,
 * configures it from the stored properties, sends one message built from the event's body,
 * properties and content, and tears the instance down in a finally block. When the event carries a
 * batch id, that batch's notification status is written as DONE or ERROR. The platform status
 * provider and domain manager arrive through the bind methods and are needed before any event is
 * handled.
 */
package com.drarara.platform.product.notification;

import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.WorkUnitMgr;
import com.drarara.notifications.message.NotificationMessageFactory;
import com.drarara.notifications.server.NotificationServer;
import com.drarara.notifications.server.NotificationServerRegistry;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.IntegrationBatch;
import com.drarara.platform.repository.domain.repository.NotificationServerProperty;
import com.drarara.platform.repository.domain.repository.NotificationStatus;
import com.drarara.platform.repository.domain.repository.PluginNotificationServer;
import com.drarara.platform.repository.job.adapter.MdaRoleProvider;
import com.drarara.platform.setup.IPlatformStatusProvider;

import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobNotificationHandler implements EventHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(JobNotificationHandler.class);

	private IPlatformStatusProvider mPlatformStatusProvider;
	private MDADomainManager mDomainManager;

	/**
	 * User name under which every work unit in this class is created.
	 */
	private static final String USER = "Notification";
	

	@Override
	public void handleEvent(Event pEvent) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Notification to Send");
		}

		// Read before the try block so that the catch block can still mark the batch as ERROR.
		final IDValue batchIdValue = (IDValue) pEvent.getProperty("BatchId");

		WorkUnitMgr mgr = mDomainManager.createWorkUnitMgr(RepositoryRealm.REALM_ID);
		IWorkUnit unit = mgr.createWorkUnit(USER, null);
		try {
			if (mPlatformStatusProvider.isPlatformReady()) {
				PluginNotificationServer dbNotServer = null;

				final IDValue serverId = (IDValue) pEvent.getProperty("AbstractNotificationServer");
				// An event without a server id falls back to the repository's default server.
				if (serverId == null) {
					dbNotServer = PluginNotificationServer.getDefault(unit);
				} else {
					dbNotServer = unit.getObjectByID(PluginNotificationServer.class,
							serverId);
				}
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Use Notification Server {}", dbNotServer.getName());
				}
				sendPluginNotification(pEvent, dbNotServer);

				if (batchIdValue != null) {
					IntegrationBatch batch = unit.getObjectByID(IntegrationBatch.class, batchIdValue);
					// A status already set to ERROR is kept, and any other status becomes DONE;
					// the unit is persisted in both cases.
					if(!NotificationStatus.ERROR.equals(batch.getNotificationStatus())) {
						batch.setNotificationStatus(NotificationStatus.DONE);
					}
					unit.persist();
				}
			} else {
				LOGGER.error("Cannot process notification, because platform is not ready");
				if (batchIdValue != null) {
					IntegrationBatch batch = unit.getObjectByID(IntegrationBatch.class, batchIdValue);
					batch.setNotificationStatus(NotificationStatus.ERROR);
					unit.persist();
				}
				
			}
		} catch (Throwable t) {
			LOGGER.error("Unexpected error while sending notification", t);
			if (batchIdValue != null) {
				IntegrationBatch batch = unit.getObjectByID(IntegrationBatch.class, batchIdValue);
				batch.setNotificationStatus(NotificationStatus.ERROR);
				unit.persist();
			}
		} finally {
			// The unit is closed on every path, whether or not anything was persisted.
			unit.close();
		}

	}

	private void sendPluginNotification(Event pEvent, PluginNotificationServer dbNotiServer) {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Create NotificationServer instance from plugin {}", dbNotiServer.getServerPluginID());
		}
		// A fresh instance is created for each event, so no server state is shared between
		// notifications.
		NotificationServer pluginNotifServer = NotificationServerRegistry
				.getNewNotificationServerInstance(dbNotiServer.getServerPluginID());

		// extract properties
		Map<String, String> properties = new HashMap<>();
		// If two stored properties share a name, the later one overwrites the earlier one in the
		// map.
		for (NotificationServerProperty prop : dbNotiServer.getNotificationServerProperties()) {
			properties.put(prop.getName(), prop.getValue());
		}

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Configure NotificationServer instance");
		}
		pluginNotifServer
				.setUp(NotificationServerRegistry.getNotificationServerSetupInfo(dbNotiServer.getServerPluginID(), properties));

		String body = (String) pEvent.getProperty("Body");
		@SuppressWarnings("unchecked")
		Map<String, String> notifProperties = (Map<String, String>) pEvent
				.getProperty("NotificationProperties");
		// The content is copied into a new map. If the event has no such property, the HashMap
		// constructor throws NullPointerException, and handleEvent's catch block then marks the
		// batch ERROR.
		@SuppressWarnings("unchecked")
		Map<String, Object> notifContent = new HashMap<>(
				(Map<String, Object>) pEvent.getProperty("NotificationContent"));

		MdaRoleProvider provider = null;
		try {
			// The role provider gets its own work unit, separate from the one in handleEvent;
			// provider.close() in the finally block releases it.
			if (dbNotiServer.isRoleNotification()) {
				// We build it only if it is a role notification.
				WorkUnitMgr mgr = mDomainManager.createWorkUnitMgr(RepositoryRealm.REALM_ID);
				IWorkUnit unit = mgr.createWorkUnit(USER, null);
				provider = new MdaRoleProvider(unit);
			}
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Send Notification");
			}
			pluginNotifServer
					.send(NotificationMessageFactory.createNotificationMessage(dbNotiServer.getServerPluginID(), notifProperties, body, notifContent, provider));

		} finally {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Release NotificationServer instance");
			}
			// Runs even when send throws; the exception still propagates to handleEvent, which
			// records the ERROR status.
			pluginNotifServer.tearDown();
			if (provider != null) {
				provider.close();
			}
		}

	}

	public void activate() {

	}


	public void unbindPlatformStatusProvider(IPlatformStatusProvider pPlatformStatusProvider) {
		mPlatformStatusProvider = null;
	}

	public void bindPlatformStatusProvider(IPlatformStatusProvider pPlatformStatusProvider) {
		mPlatformStatusProvider = pPlatformStatusProvider;
	}

	/**
	 * Only the domain manager is kept; work units are created from it on each call.
	 */
	public void bindMDADomain(IConfiguredMDAContextProvider pService) {
		mDomainManager = pService.getMDADomainManager();
	}

	public void unbindMDADomain(IConfiguredMDAContextProvider pService) {
		mDomainManager = null;
	}
}
