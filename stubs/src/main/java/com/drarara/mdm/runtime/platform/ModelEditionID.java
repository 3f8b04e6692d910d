// Stand-in for the hosting platform's runtime identifiers: a model edition by name, branch and edition (value equality).
package com.drarara.mdm.runtime.platform;

public record ModelEditionID(String modelName, long branchNumber, long editionNumber) {
	public String getModelName() {
		return modelName;
	}

	public long getBranchNumber() {
		return branchNumber;
	}

	public long getEditionNumber() {
		return editionNumber;
	}
}
