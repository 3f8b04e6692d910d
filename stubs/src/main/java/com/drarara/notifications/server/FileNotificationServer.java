// Stand-in for the hosting platform's notification server plugins: appends each message, with its recipients, to the file its "file" property names.
package com.drarara.notifications.server;

import com.drarara.notifications.message.NotificationMessage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;

public class FileNotificationServer implements NotificationServer {
	public static final String PLUGIN_ID = "com.drarara.notification.file";
	/** Server property: the file messages are appended to. */
	public static final String FILE = "file";

	private Map<String, String> properties;

	@Override
	public void setUp(NotificationServerSetupInfo pSetupInfo) {
		properties = pSetupInfo.properties;
	}

	@Override
	public void send(NotificationMessage pMessage) {
		String file = properties.get(FILE);
		if (file == null) {
			throw new IllegalStateException("Notification server property '" + FILE + "' is missing");
		}
		String text = "To: " + String.join(", ", pMessage.recipients) + "\nProperties: " + pMessage.properties
				+ "\nContent: " + pMessage.content + "\n" + pMessage.body + "\n\n";
		try {
			Files.writeString(Path.of(file), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write notification to " + file, e);
		}
	}

	@Override
	public void tearDown() {
		properties = null;
	}
}
