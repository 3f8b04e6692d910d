// Stand-in for the hosting platform's repository model: a property of a notification server.
package com.drarara.platform.repository.domain.repository;

public class NotificationServerProperty {
	private final String name;
	private final String value;

	public NotificationServerProperty(String pName, String pValue) {
		name = pName;
		value = pValue;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
