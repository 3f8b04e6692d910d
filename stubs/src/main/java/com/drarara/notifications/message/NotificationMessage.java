// Stand-in for the hosting platform's notification messages: what a notification server sends, with its resolved recipients.
package com.drarara.notifications.message;

import java.util.List;
import java.util.Map;

public class NotificationMessage {
	public final String pluginId;
	public final Map<String, String> properties;
	public final String body;
	public final Map<String, Object> content;
	public final List<String> recipients;

	public NotificationMessage(String pPluginId, Map<String, String> pProperties, String pBody, Map<String, Object> pContent,
			List<String> pRecipients) {
		pluginId = pPluginId;
		properties = pProperties;
		body = pBody;
		content = pContent;
		recipients = pRecipients;
	}
}
