// Stand-in for the hosting platform's repository model: notification status of an integration batch.
package com.drarara.platform.repository.domain.repository;

public enum NotificationStatus {
	PENDING, DONE, ERROR
}
