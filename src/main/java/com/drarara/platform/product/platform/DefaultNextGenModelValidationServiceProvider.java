/*
 * Supplies the next-gen model validation service by fetching it from the shared
 * CoreServicesLocator instance on each call, keeping no reference of its own.
 */
package com.drarara.platform.product.platform;

import com.drarara.mdm.appbuilder.backend.services.NextGenModelValidationService;
import com.drarara.platform.md.core.metadata.NextGenModelValidationServiceProvider;
import com.drarara.platform.product.CoreServicesLocator;

public class DefaultNextGenModelValidationServiceProvider implements NextGenModelValidationServiceProvider {

    @Override
    public NextGenModelValidationService getNextGenModelValidationService() {
        return CoreServicesLocator.instance().getNextGenModelValidationService();
    }
}
