/*
 * Exposes a function-provider factory whose three lookups all forward to one delegate chain, which
 * is only built when the Groovy evaluator service is injected, so the setter must run before any
 * lookup or the null delegate throws NullPointerException.
 */
package com.drarara.platform.product;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.mdm.runtime.model.factory.CachingFunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.DefaultFunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.FunctionProviderFactory;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.mdm.runtime.model.semql.functions.BuiltinFunctionProviderFactory;
import com.drarara.platform.language.semql.parsing.functions.ICategoryProvider;
import com.drarara.platform.language.semql.parsing.functions.IFunctionProvider;

public class FunctionProviderComponent implements FunctionProviderFactory {

	/**
	 * Delegate built by the setter: a caching factory around a default factory around the built-in
	 * provider factory.
	 */
	private FunctionProviderFactory functionProviderFactory;
	
	public void setGroovyEvaluatorService(GroovyEvaluatorService groovyEvaluatorService) {
		// Each call replaces the whole delegate chain, including its caching layer.
		this.functionProviderFactory = new CachingFunctionProviderFactory(new DefaultFunctionProviderFactory(new BuiltinFunctionProviderFactory(groovyEvaluatorService)));
	}

	@Override
	public IFunctionProvider createFunctionProvider(IModel pModel, boolean pOnlyProcedures) {
		return functionProviderFactory.createFunctionProvider(pModel, pOnlyProcedures);
	}

	@Override
	public IFunctionProvider getBuiltinFunctionProvider(DBType pDBType) {
		return functionProviderFactory.getBuiltinFunctionProvider(pDBType);
	}

	@Override
	public ICategoryProvider getCategoryProvider() {
		return functionProviderFactory.getCategoryProvider();
	}

}
