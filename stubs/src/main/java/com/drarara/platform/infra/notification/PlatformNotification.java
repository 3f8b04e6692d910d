// Stand-in for the hosting platform's notification events: a notification to send for an integration batch, posted on the event bus.
package com.drarara.platform.infra.notification;

import java.util.Map;
import java.util.UUID;

import com.drarara.commons.mda.objmgr.IDValue;

public class PlatformNotification {
	private final UUID batchId;
	private final IDValue serverId;
	private final String body;
	private final Map<String, String> properties;
	private final Map<String, Object> notificationContent;
	private final boolean roleNotification;

	/** @param pServerId the notification server, null for the default one. */
	public PlatformNotification(UUID pBatchId, IDValue pServerId, String pBody, Map<String, String> pProperties,
			Map<String, Object> pNotificationContent, boolean pRoleNotification) {
		batchId = pBatchId;
		serverId = pServerId;
		body = pBody;
		properties = pProperties;
		notificationContent = pNotificationContent;
		roleNotification = pRoleNotification;
	}

	public Object getBatchId() {
		return batchId;
	}

	public Object getServerId() {
		return serverId;
	}

	public String getBody() {
		return body;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public Map<String, Object> getNotificationContent() {
		return notificationContent;
	}

	public boolean isRoleNotification() {
		return roleNotification;
	}
}
