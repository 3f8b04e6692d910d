// Stand-in for the hosting platform's notification servers: builds the setup info of a server.
package com.drarara.notifications.server;

import com.drarara.platform.secrets.SecretsManagementService;

import java.util.Map;

public class NotificationSeverSetupInfoFactory {
	private final SecretsManagementService secrets;

	public NotificationSeverSetupInfoFactory(SecretsManagementService pSecrets) {
		secrets = pSecrets;
	}

	public NotificationServerSetupInfo createSetupInfo(String pPluginId, Map<String, String> pProperties) {
		return new NotificationServerSetupInfo(pPluginId, pProperties);
	}
}
