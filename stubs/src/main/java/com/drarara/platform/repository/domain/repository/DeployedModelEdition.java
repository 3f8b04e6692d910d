// Stand-in for the hosting platform's repository model: a model edition as deployed to a data edition.
package com.drarara.platform.repository.domain.repository;

import com.drarara.commons.mda.objmgr.IDValue;

public class DeployedModelEdition {
	private final ModelEdition modelEdition;

	public DeployedModelEdition(ModelEdition pModelEdition) {
		modelEdition = pModelEdition;
	}

	public ModelEdition getModelEdition() {
		return modelEdition;
	}

	public IDValue getIDValue() {
		return modelEdition.getIDValue();
	}
}
