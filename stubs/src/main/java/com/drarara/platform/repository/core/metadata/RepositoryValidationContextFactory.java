// Stand-in for the hosting platform's repository domain: validation contexts.
package com.drarara.platform.repository.core.metadata;

import com.drarara.platform.datasource.services.provider.PlatformDataSourceProvider;

public class RepositoryValidationContextFactory {
	private final PlatformDataSourceProvider dataSourceProvider;

	public RepositoryValidationContextFactory(PlatformDataSourceProvider pDataSourceProvider) {
		dataSourceProvider = pDataSourceProvider;
	}
}
