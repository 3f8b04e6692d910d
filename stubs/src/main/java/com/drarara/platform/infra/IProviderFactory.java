// Stand-in for the hosting platform's provider factory: the container services the product registers.
package com.drarara.platform.infra;

import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.infra.security.IContainerSecurityProvider;

public interface IProviderFactory {
	ISessionStorage getSessionStorage();

	IContainerSecurityProvider getContainerSecurityProvider();

	IPlatformDataSourceProvider getPlatformDataSourceProviderInstance();
}
