// Stand-in for the hosting platform's runtime models: the logical and data access models of one model edition.
package com.drarara.mdm.runtime.model;

import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.logical.IModel;

public interface IRuntimeModelsProvider {
	IModel getLogicalModel();

	IDataAccessModel getDataAccessModel();
}
