// Stand-in for the hosting platform's notification servers: the plugin ID and server properties a server is set up with.
package com.drarara.notifications.server;

import java.util.Map;

public class NotificationServerSetupInfo {
	public final String pluginId;
	public final Map<String, String> properties;

	public NotificationServerSetupInfo(String pPluginId, Map<String, String> pProperties) {
		pluginId = pPluginId;
		properties = pProperties;
	}
}
