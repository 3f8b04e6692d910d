// Stand-in for the hosting platform's SQL utilities: tells the database kind from the connection metadata.
package com.drarara.commons.sql.meta;

import com.drarara.commons.sql.conversion.IDBConverter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Objects;
import java.util.UUID;

import javax.sql.DataSource;

public class DBMeta {

	public static DBType getDBType(DataSource dataSource) {
		String name;
		try (Connection c = dataSource.getConnection()) {
			name = c.getMetaData().getDatabaseProductName();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		if (name.equals("PostgreSQL")) {
			return DBType.POSTGRESQL;
		}
		if (name.startsWith("Oracle")) {
			return DBType.ORACLE;
		}
		return name.equals("Microsoft SQL Server") ? DBType.SQLSERVER : DBType.OTHER;
	}

	/** A UUID column takes the UUID itself on PostgreSQL and its string elsewhere. */
	public static DBDialect getDialect(DataSource dataSource) {
		IDBConverter<Object, UUID> uuidConverter = getDBType(dataSource) == DBType.POSTGRESQL ? uuid -> uuid
				: uuid -> Objects.toString(uuid, null);
		return () -> uuidConverter;
	}
}
