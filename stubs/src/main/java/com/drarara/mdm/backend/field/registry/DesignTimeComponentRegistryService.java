// Stand-in for the hosting platform's design-time component registry: only passed around here.
package com.drarara.mdm.backend.field.registry;

public interface DesignTimeComponentRegistryService {}
