// Stand-in for the hosting platform's model variables: the values of a model's variables for a user.
package com.drarara.mdm.backend.platform.variables;

import com.drarara.mdm.runtime.model.logical.IModelVariable;

import java.util.List;
import java.util.Map;

public interface ModelVariableValueProviderService {
	Map<String, Object> getModelVariableValues(List<IModelVariable> pVariables, String pUsername, Object pContext);
}
