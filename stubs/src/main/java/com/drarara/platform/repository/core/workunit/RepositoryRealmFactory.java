// Stand-in for the hosting platform's repository realm: builds the realm over the loaded repository.
package com.drarara.platform.repository.core.workunit;

import com.drarara.platform.repository.core.metadata.RepositoryDomainMetadata;
import com.drarara.platform.server.Repository;

import javax.sql.DataSource;

public class RepositoryRealmFactory {
	private final RepositoryDomainMetadata metadata;
	private final DataSource dataSource;

	public RepositoryRealmFactory(RepositoryDomainMetadata pMetadata, DataSource pDataSource) {
		metadata = pMetadata;
		dataSource = pDataSource;
	}

	public RepositoryRealm createRealm() {
		return new RepositoryRealm(Repository.get());
	}

	public DataSource getDataSource() {
		return dataSource;
	}
}
