// Stand-in for the hosting platform's repository model: a data location and its branches.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;

import java.util.ArrayList;
import java.util.List;

public class DataLocation extends MDAObject {
	public String name;
	public String dataSourceName;
	public List<DataBranch> branches = new ArrayList<>();

	public String getName() {
		return name;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public List<DataBranch> getDataBranches() {
		return branches;
	}

	public DataBranch getDataBranch(long pBranchID) {
		for (DataBranch branch : branches) {
			if (branch.branchID == pBranchID) {
				return branch;
			}
		}
		return null;
	}
}
