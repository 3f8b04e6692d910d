// Stand-in for the hosting platform's notification servers: a server plugin instance, set up, used to send, then torn down.
package com.drarara.notifications.server;

import com.drarara.notifications.message.NotificationMessage;

public interface NotificationServer {
	void setUp(NotificationServerSetupInfo pSetupInfo);

	void send(NotificationMessage pMessage);

	void tearDown();
}
