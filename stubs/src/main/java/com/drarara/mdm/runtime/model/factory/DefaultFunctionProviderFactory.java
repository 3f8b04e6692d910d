// Stand-in for the hosting platform's function provider factory: hands every request to the builtin function providers.
package com.drarara.mdm.runtime.model.factory;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.mdm.runtime.model.semql.functions.BuiltinFunctionProviderFactory;
import com.drarara.platform.language.semql.parsing.functions.ICategoryProvider;
import com.drarara.platform.language.semql.parsing.functions.IFunctionProvider;

public class DefaultFunctionProviderFactory implements FunctionProviderFactory {
	private final BuiltinFunctionProviderFactory builtinFactory;

	public DefaultFunctionProviderFactory(BuiltinFunctionProviderFactory pBuiltinFactory) {
		builtinFactory = pBuiltinFactory;
	}

	@Override
	public IFunctionProvider createFunctionProvider(IModel pModel, boolean pOnlyProcedures) {
		return builtinFactory.createFunctionProvider(null, pModel);
	}

	@Override
	public IFunctionProvider getBuiltinFunctionProvider(DBType pDBType) {
		return builtinFactory.createFunctionProvider(pDBType, null);
	}

	@Override
	public ICategoryProvider getCategoryProvider() {
		return builtinFactory.createFunctionProvider(null, null);
	}
}
