/*
 * Checks that the component passes the Groovy evaluator set on it to each builtin provider it
 * hands out: the one for a database type, which also keeps that type, the one from
 * createFunctionProvider, and the category provider.
 */
package com.drarara.platform.product;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.mdm.runtime.model.semql.functions.BuiltinFunctionProviderFactory.BuiltinFunctionProvider;

import org.junit.jupiter.api.Test;

class FunctionProviderComponentTest {

	@Test
	void callsReachTheBuiltinProvidersOfTheEvaluatorSet() {
		// An empty anonymous implementation is enough, because the checks compare only its
		// identity.
		GroovyEvaluatorService evaluator = new GroovyEvaluatorService() {
		};
		FunctionProviderComponent component = new FunctionProviderComponent();
		component.setGroovyEvaluatorService(evaluator);
		BuiltinFunctionProvider builtin = (BuiltinFunctionProvider) component.getBuiltinFunctionProvider(DBType.POSTGRESQL);
		assertSame(evaluator, builtin.getGroovyEvaluator());
		assertEquals(DBType.POSTGRESQL, builtin.getDBType());
		assertSame(evaluator, ((BuiltinFunctionProvider) component.createFunctionProvider(null, false)).getGroovyEvaluator());
		assertSame(evaluator, ((BuiltinFunctionProvider) component.getCategoryProvider()).getGroovyEvaluator());
	}
}
