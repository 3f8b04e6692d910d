// Stand-in for the hosting platform's repository model: status of a model edition.
package com.drarara.platform.repository.domain.repository;

public enum ModelEditionStatus {
	OPEN, CLOSED
}
