// Stand-in for the hosting platform's model design realm, built on the repository realm.
package com.drarara.platform.md.core.workunit;

import com.drarara.platform.md.core.metadata.ModelDomainMetadata;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;

import javax.sql.DataSource;

public class ModelRealmFactory {
	private final DataSource dataSource;
	private final ModelDomainMetadata metadata;
	private final RepositoryRealm repositoryRealm;

	public ModelRealmFactory(DataSource pDataSource, ModelDomainMetadata pMetadata, RepositoryRealm pRepositoryRealm) {
		dataSource = pDataSource;
		metadata = pMetadata;
		repositoryRealm = pRepositoryRealm;
	}

	public RepositoryRealm getRepositoryRealm() {
		return repositoryRealm;
	}
}
