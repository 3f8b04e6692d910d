/*
 * Returns a user's model variable values by passing one fixed list of variables, supplied at
 * construction, to a value provider service together with the username. The service does all the
 * work.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.util.lang.Assert;
import com.drarara.mdm.backend.platform.variables.ModelVariableValueProviderService;
import com.drarara.mdm.runtime.model.logical.IModelVariable;

import java.util.List;
import java.util.Map;

public class DefaultModelVariablesProvider implements ModelVariablesProvider {

    private final List<IModelVariable> modelVariables;
    private final ModelVariableValueProviderService modelVariableValueProviderService;

    public DefaultModelVariablesProvider(
            List<IModelVariable> modelVariables,
            ModelVariableValueProviderService modelVariableValueProviderService) {

        // Both dependencies are null-checked here, so getModelVariables can use them without
        // further checks.
        this.modelVariables = Assert.assertArgumentNotNull(modelVariables, "modelVariables");
        this.modelVariableValueProviderService = Assert.assertArgumentNotNull(modelVariableValueProviderService, "modelVariableValueProviderService");
    }

    @Override
    public Map<String, Object> getModelVariables(String username) {
        // The same stored list is passed on every call, with null always given as the third
        // argument.
        return modelVariableValueProviderService.getModelVariableValues(modelVariables, username, null);
    }

}
