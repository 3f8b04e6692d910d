// Stand-in for the hosting platform's notification server registry: one plugin, the file notification server.
package com.drarara.notifications.server;

import java.util.Map;

public class NotificationServerRegistry {
	public static NotificationServer getNewNotificationServerInstance(String pPluginId) {
		if (FileNotificationServer.PLUGIN_ID.equals(pPluginId)) {
			return new FileNotificationServer();
		}
		throw new IllegalArgumentException("No notification server plugin " + pPluginId);
	}

	public static NotificationServerSetupInfo getNotificationServerSetupInfo(String pPluginId, Map<String, String> pProperties) {
		return new NotificationServerSetupInfo(pPluginId, pProperties);
	}
}
