// Stand-in for the hosting platform's logical model: the model edition it was built from, serializable.
package com.drarara.mdm.runtime.model.logical;

import java.io.Serializable;
import java.util.List;

public interface IModel extends Serializable {
	String getName();

	long getBranchID();

	long getEditionID();

	String getLabel();

	List<IModelVariable> getVariables();
}
