// Stand-in for the hosting platform's function provider cache: one builtin function provider per database type.
package com.drarara.mdm.runtime.model.factory;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.language.semql.parsing.functions.ICategoryProvider;
import com.drarara.platform.language.semql.parsing.functions.IFunctionProvider;

import java.util.HashMap;
import java.util.Map;

public class CachingFunctionProviderFactory implements FunctionProviderFactory {
	private final FunctionProviderFactory delegate;
	private final Map<DBType, IFunctionProvider> builtinProviders = new HashMap<>();

	public CachingFunctionProviderFactory(FunctionProviderFactory pDelegate) {
		delegate = pDelegate;
	}

	@Override
	public IFunctionProvider createFunctionProvider(IModel pModel, boolean pOnlyProcedures) {
		return delegate.createFunctionProvider(pModel, pOnlyProcedures);
	}

	@Override
	public synchronized IFunctionProvider getBuiltinFunctionProvider(DBType pDBType) {
		return builtinProviders.computeIfAbsent(pDBType, delegate::getBuiltinFunctionProvider);
	}

	@Override
	public ICategoryProvider getCategoryProvider() {
		return delegate.getCategoryProvider();
	}
}
