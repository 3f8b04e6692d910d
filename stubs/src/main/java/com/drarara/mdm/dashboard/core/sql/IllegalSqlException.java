// Stand-in for the hosting platform's dashboards: the unchecked SQL failure.
package com.drarara.mdm.dashboard.core.sql;

public class IllegalSqlException extends RuntimeException {

	public IllegalSqlException(Throwable cause) {
		super(cause);
	}
}
