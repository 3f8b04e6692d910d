// Stand-in for the hosting platform's repository model: an edition of a model.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ModelEdition extends MDAObject {
	public String modelName;
	public long branchID;
	public long editionID;
	public ModelEditionStatus status;
	public UUID modelUUID;
	public String label;
	public String description;
	public List<String> variables = new ArrayList<>();

	public String getModelName() {
		return modelName;
	}

	public long getBranchID() {
		return branchID;
	}

	public long getEditionID() {
		return editionID;
	}

	public ModelEditionStatus getStatus() {
		return status;
	}

	public UUID getModelUUID() {
		return modelUUID;
	}

	public List<String> getVariables() {
		return variables;
	}

	public ModelBranch getModelBranch() {
		return new ModelBranch(new RootModel(label, description));
	}

	/** @return the reference the seed uses for this model edition, e.g. "Customer/0.1". */
	public String getReference() {
		return modelName + "/" + branchID + "." + editionID;
	}
}
