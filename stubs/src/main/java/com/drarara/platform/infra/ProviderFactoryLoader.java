// Stand-in for the hosting platform's provider factory loader: container services over the seed repository.
package com.drarara.platform.infra;

import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.infra.security.IContainerSecurityProvider;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.server.Repository;

import java.security.Principal;
import java.util.Set;

import javax.naming.NamingException;
import javax.sql.DataSource;

public class ProviderFactoryLoader {
	private static final ISessionStorage SESSION_STORAGE = new ISessionStorage() {
	};

	/** Outside a request there is no caller: no principal and no roles. */
	private static final IContainerSecurityProvider CONTAINER_SECURITY = new IContainerSecurityProvider() {
		public Principal getUserPrincipal() {
			return null;
		}

		public Set<String> getUserRoles(Set<String> pDeclaredRoles) {
			return Set.of();
		}
	};

	/** Every data location's data source is the repository database. */
	private static final IPlatformDataSourceProvider DATA_SOURCES = new IPlatformDataSourceProvider() {
		public DataSource getDataSource(String pName) throws NamingException {
			for (DataLocation location : Repository.get().dataLocations) {
				if (pName.equals(location.dataSourceName)) {
					return getRepositoryDatasource();
				}
			}
			throw new NamingException("No data source named " + pName);
		}

		public DataSource getRepositoryDatasource() {
			return Repository.get().getDataSource();
		}
	};

	private static final IProviderFactory FACTORY = new IProviderFactory() {
		public ISessionStorage getSessionStorage() {
			return SESSION_STORAGE;
		}

		public IContainerSecurityProvider getContainerSecurityProvider() {
			return CONTAINER_SECURITY;
		}

		public IPlatformDataSourceProvider getPlatformDataSourceProviderInstance() {
			return DATA_SOURCES;
		}
	};

	public static IProviderFactory loadProviderFactory() {
		return FACTORY;
	}
}
