// Stand-in for the hosting platform's model design domain: its metadata for one database type.
package com.drarara.platform.md.core.metadata;

import com.drarara.commons.sql.meta.DBType;

public class ModelDomainMetadata {
	private final DBType dbType;

	public ModelDomainMetadata(DBType pDBType) {
		dbType = pDBType;
	}

	public DBType getDBType() {
		return dbType;
	}
}
