// Stand-in for the hosting platform's repository model: status of a data edition.
package com.drarara.platform.repository.domain.repository;

public enum DataEditionStatus {
	OPEN, MAINTENANCE, CLOSED
}
