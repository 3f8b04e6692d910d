// Stand-in for the hosting platform's builtin SemQL functions: builds function providers bound to its Groovy evaluator.
package com.drarara.mdm.runtime.model.semql.functions;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.language.semql.parsing.functions.ICategoryProvider;
import com.drarara.platform.language.semql.parsing.functions.IFunctionProvider;

public class BuiltinFunctionProviderFactory {
	private final GroovyEvaluatorService groovyEvaluator;

	/** The functions (and their categories) of a database type or a model, evaluated with a Groovy evaluator. */
	public static class BuiltinFunctionProvider implements IFunctionProvider, ICategoryProvider {
		private final GroovyEvaluatorService groovyEvaluator;
		private final DBType dbType;
		private final IModel model;

		BuiltinFunctionProvider(GroovyEvaluatorService pGroovyEvaluator, DBType pDBType, IModel pModel) {
			groovyEvaluator = pGroovyEvaluator;
			dbType = pDBType;
			model = pModel;
		}

		public GroovyEvaluatorService getGroovyEvaluator() {
			return groovyEvaluator;
		}

		public DBType getDBType() {
			return dbType;
		}

		public IModel getModel() {
			return model;
		}
	}

	public BuiltinFunctionProviderFactory(GroovyEvaluatorService pGroovyEvaluator) {
		groovyEvaluator = pGroovyEvaluator;
	}

	public BuiltinFunctionProvider createFunctionProvider(DBType pDBType, IModel pModel) {
		return new BuiltinFunctionProvider(groovyEvaluator, pDBType, pModel);
	}
}
