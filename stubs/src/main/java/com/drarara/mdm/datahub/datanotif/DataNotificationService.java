// Stand-in for the hosting platform's data notification service: only passed around here.
package com.drarara.mdm.datahub.datanotif;

public interface DataNotificationService {}
