// Stand-in for the hosting platform's repository model: a branch of a data location and its editions.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class DataBranch extends MDAObject {
	public long branchID;
	public List<DataEdition> editions = new ArrayList<>();
	@JsonIgnore
	DataLocation location;

	public long getBranchID() {
		return branchID;
	}

	public DataLocation getDataLocation() {
		return location;
	}

	public List<DataEdition> getDataEditions() {
		return editions;
	}

	public DataEdition getDataEdition(long pEditionID) {
		for (DataEdition edition : editions) {
			if (edition.editionID == pEditionID) {
				return edition;
			}
		}
		return null;
	}

	public DataEdition getLatestDataEdition() {
		DataEdition latest = null;
		for (DataEdition edition : editions) {
			if (latest == null || edition.editionID > latest.editionID) {
				latest = edition;
			}
		}
		return latest;
	}

	/** Links the edition to this branch and adds it to the branch's editions. */
	public void addDataEdition(DataEdition pEdition) {
		pEdition.branch = this;
		editions.add(pEdition);
	}

	/** Links this branch to its location and its editions to this branch. */
	public void link(DataLocation pLocation) {
		location = pLocation;
		for (DataEdition edition : editions) {
			edition.branch = this;
		}
	}
}
