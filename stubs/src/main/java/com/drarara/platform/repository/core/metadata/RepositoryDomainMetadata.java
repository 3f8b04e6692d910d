// Stand-in for the hosting platform's repository domain: its metadata for one database type.
package com.drarara.platform.repository.core.metadata;

import com.drarara.commons.sql.meta.DBType;

public class RepositoryDomainMetadata {
	private final DBType dbType;

	public RepositoryDomainMetadata(DBType pDBType) {
		dbType = pDBType;
	}

	public DBType getDBType() {
		return dbType;
	}
}
