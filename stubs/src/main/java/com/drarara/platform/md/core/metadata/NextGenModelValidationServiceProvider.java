// Stand-in for the hosting platform's model validation services: gives the validation service.
package com.drarara.platform.md.core.metadata;

import com.drarara.mdm.appbuilder.backend.services.NextGenModelValidationService;

public interface NextGenModelValidationServiceProvider {
	NextGenModelValidationService getNextGenModelValidationService();
}
