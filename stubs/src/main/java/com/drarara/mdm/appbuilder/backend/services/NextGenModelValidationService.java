// Stand-in for the hosting platform's model validation service: only passed around here.
package com.drarara.mdm.appbuilder.backend.services;

public interface NextGenModelValidationService {}
