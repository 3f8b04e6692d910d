// Stand-in for the hosting platform's data notification validators: only passed around here.
package com.drarara.mdm.datahub.datanotif.validation;

public interface DataNotificationValidatorFactory {}
