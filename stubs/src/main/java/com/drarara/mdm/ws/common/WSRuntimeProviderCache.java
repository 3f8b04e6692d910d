// Stand-in for the hosting platform's WS runtime cache: keeps the services it would build runtime models with.
package com.drarara.mdm.ws.common;

import com.drarara.mdm.backend.platform.variables.ModelVariableValueProviderService;
import com.drarara.mdm.backend.runtime.models.IRuntimeModelsFactory;
import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.language.semql.functions.IFunctionProvider;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;

public class WSRuntimeProviderCache {
	private final IRuntimeModelsFactory runtimeModelsFactory;
	private final IConfiguredMDAContextProvider mdaProvider;
	private final IFunctionProvider functionProvider;
	private final IPlatformDataSourceProvider dataSourceProvider;
	private final ModelVariableValueProviderService modelVariableValueProvider;

	public WSRuntimeProviderCache(IRuntimeModelsFactory pRuntimeModelsFactory, IConfiguredMDAContextProvider pMDAProvider,
			IFunctionProvider pFunctionProvider, IPlatformDataSourceProvider pDataSourceProvider,
			ModelVariableValueProviderService pModelVariableValueProvider) {
		runtimeModelsFactory = pRuntimeModelsFactory;
		mdaProvider = pMDAProvider;
		functionProvider = pFunctionProvider;
		dataSourceProvider = pDataSourceProvider;
		modelVariableValueProvider = pModelVariableValueProvider;
	}
}
