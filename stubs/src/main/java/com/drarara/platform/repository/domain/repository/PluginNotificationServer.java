// Stand-in for the hosting platform's repository model: a notification server declared in the repository.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;
import com.drarara.commons.mda.workunit.IWorkUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginNotificationServer extends MDAObject {
	public String name;
	public String serverPluginID;
	public boolean isDefault;
	public boolean roleNotification;
	public Map<String, String> properties = new LinkedHashMap<>();

	/** @return the repository's default notification server, or null. */
	public static PluginNotificationServer getDefault(IWorkUnit pUnit) {
		for (PluginNotificationServer server : pUnit.getObjects(PluginNotificationServer.class, null)) {
			if (server.isDefault) {
				return server;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getServerPluginID() {
		return serverPluginID;
	}

	public boolean isRoleNotification() {
		return roleNotification;
	}

	public Collection<NotificationServerProperty> getNotificationServerProperties() {
		List<NotificationServerProperty> result = new ArrayList<>();
		properties.forEach((k, v) -> result.add(new NotificationServerProperty(k, v)));
		return result;
	}
}
