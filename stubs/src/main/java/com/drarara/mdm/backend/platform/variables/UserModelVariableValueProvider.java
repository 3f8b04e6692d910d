// Stand-in for the hosting platform's model variables: each value as the repository's user entry gives it.
package com.drarara.mdm.backend.platform.variables;

import com.drarara.mdm.runtime.model.logical.IModelVariable;
import com.drarara.platform.server.Repository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserModelVariableValueProvider implements ModelVariableValueProviderService {
	/** @return each variable's value for the user, null for a value the user lacks or an unknown user. */
	@Override
	public Map<String, Object> getModelVariableValues(List<IModelVariable> pVariables, String pUsername, Object pContext) {
		Repository.User user = Repository.get().getUser(pUsername);
		Map<String, Object> values = new LinkedHashMap<>();
		for (IModelVariable variable : pVariables) {
			values.put(variable.getName(), user == null ? null : user.modelVariables.get(variable.getName()));
		}
		return values;
	}
}
