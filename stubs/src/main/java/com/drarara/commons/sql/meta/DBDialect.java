// Stand-in for the hosting platform's SQL utilities: what differs between databases.
package com.drarara.commons.sql.meta;

import com.drarara.commons.sql.conversion.IDBConverter;

import java.util.UUID;

@FunctionalInterface
public interface DBDialect {
	IDBConverter<Object, UUID> uuidConverter();
}
