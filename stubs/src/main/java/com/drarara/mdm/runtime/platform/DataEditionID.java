// Stand-in for the hosting platform's runtime identifiers: a data edition by location, branch and edition (value equality).
package com.drarara.mdm.runtime.platform;

public record DataEditionID(String dataLocationName, long branchNumber, long editionNumber) {
	/** @return e.g. "loc/0.1" */
	@Override
	public String toString() {
		return dataLocationName + "/" + branchNumber + "." + editionNumber;
	}
}
