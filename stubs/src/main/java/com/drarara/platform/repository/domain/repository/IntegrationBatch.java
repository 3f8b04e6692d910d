// Stand-in for the hosting platform's repository model: an integration batch loaded into a data edition.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;

import java.util.UUID;

public class IntegrationBatch extends MDAObject {
	public UUID uuid;
	public String dataLocation;
	public long branchID;
	public long editionID;
	/** RUNNING while the batch loads, then DONE or ERROR. */
	public String status;
	public NotificationStatus notificationStatus;

	@Override
	public UUID getInternalID() {
		return uuid;
	}

	public NotificationStatus getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(NotificationStatus pStatus) {
		notificationStatus = pStatus;
	}
}
