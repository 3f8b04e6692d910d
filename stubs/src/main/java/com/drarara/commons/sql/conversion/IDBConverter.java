// Stand-in for the hosting platform's SQL utilities: converts a Java value to what a database column takes.
package com.drarara.commons.sql.conversion;

@FunctionalInterface
public interface IDBConverter<D, J> {
	D convertToDB(J value);
}
