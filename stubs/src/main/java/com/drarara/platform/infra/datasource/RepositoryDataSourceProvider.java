// Stand-in for the hosting platform's data sources: gives the repository database.
package com.drarara.platform.infra.datasource;

import javax.sql.DataSource;

public interface RepositoryDataSourceProvider {
	DataSource getRepositoryDataSource();
}
