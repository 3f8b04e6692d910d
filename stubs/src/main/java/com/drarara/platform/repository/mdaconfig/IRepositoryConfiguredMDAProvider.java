// Stand-in for the hosting platform's configured MDA provider: used here as a map key.
package com.drarara.platform.repository.mdaconfig;

public interface IRepositoryConfiguredMDAProvider {}
