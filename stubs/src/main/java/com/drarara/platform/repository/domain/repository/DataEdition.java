// Stand-in for the hosting platform's repository model: an edition of a data branch, deployed with one model edition.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.MDAObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class DataEdition extends MDAObject {
	public long editionID;
	public DataEditionStatus status;
	public String description;
	public Date creationDate;
	public Date updateDate;
	/** Reference of the deployed model edition, e.g. "Customer/0.1". */
	@JsonProperty
	public String modelEdition;
	@JsonIgnore
	DataBranch branch;
	@JsonIgnore
	private ModelEdition deployed;

	public long getEditionID() {
		return editionID;
	}

	public long getBranchID() {
		return branch.branchID;
	}

	public DataBranch getDataBranch() {
		return branch;
	}

	public String getDataLocationName() {
		return branch.getDataLocation().getName();
	}

	public String getDisplayName() {
		return getDataLocationName() + "/" + getBranchID() + "." + editionID;
	}

	public DataEditionStatus getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public Date getInternalCreationDate() {
		return creationDate;
	}

	public Date getInternalUpdateDate() {
		return updateDate;
	}

	public DeployedModelEdition getDeployedModelEdition() {
		return new DeployedModelEdition(deployed);
	}

	@JsonIgnore
	public void setModelEdition(ModelEdition pModelEdition) {
		deployed = pModelEdition;
		modelEdition = pModelEdition.getReference();
	}
}
