// Stand-in for the hosting platform's notification messages: builds a message, its recipients being the e-mails of the roles its properties name.
package com.drarara.notifications.message;

import com.drarara.platform.secrets.SecretsManagementService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationMessageFactory {
	/** Notification property naming the recipient roles, comma separated. */
	public static final String ROLES = "roles";

	private final SecretsManagementService secrets;

	public NotificationMessageFactory(SecretsManagementService pSecrets) {
		secrets = pSecrets;
	}

	/** @param pRoleProvider null when the notification goes to no role; an unknown role is skipped. */
	public static NotificationMessage createNotificationMessage(String pPluginId, Map<String, String> pProperties, String pBody,
			Map<String, Object> pContent, RoleProvider pRoleProvider) {
		List<String> recipients = new ArrayList<>();
		String roles = pProperties == null ? null : pProperties.get(ROLES);
		if (pRoleProvider != null && roles != null) {
			for (String name : roles.split(",")) {
				Role role = pRoleProvider.getRole(name.trim());
				if (role != null) {
					recipients.addAll(role.getEmail());
				}
			}
		}
		return new NotificationMessage(pPluginId, pProperties, pBody, pContent, recipients);
	}
}
