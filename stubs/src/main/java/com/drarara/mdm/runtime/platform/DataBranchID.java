// Stand-in for the hosting platform's runtime identifiers: a data branch named by its location and number.
package com.drarara.mdm.runtime.platform;

public class DataBranchID {
	private final String dataLocationName;
	private final long branchNumber;

	public DataBranchID(String pDataLocationName, long pBranchNumber) {
		dataLocationName = pDataLocationName;
		branchNumber = pBranchNumber;
	}

	public String getDataLocationName() {
		return dataLocationName;
	}

	public long getBranchNumber() {
		return branchNumber;
	}

	@Override
	public String toString() {
		return dataLocationName + "/" + branchNumber;
	}
}
