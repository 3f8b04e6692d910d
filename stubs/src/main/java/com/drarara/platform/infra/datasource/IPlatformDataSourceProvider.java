// Stand-in for the hosting platform's data sources: the repository's and those named by data locations.
package com.drarara.platform.infra.datasource;

import javax.naming.NamingException;
import javax.sql.DataSource;

public interface IPlatformDataSourceProvider {
	DataSource getDataSource(String pName) throws NamingException;

	DataSource getRepositoryDatasource();
}
