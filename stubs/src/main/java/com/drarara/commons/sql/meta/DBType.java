// Stand-in for the hosting platform's SQL utilities: the database kinds.
package com.drarara.commons.sql.meta;

public enum DBType {
	ORACLE, SQLSERVER, POSTGRESQL, OTHER
}
