// Stand-in for the hosting platform's SemQL function provider factories.
package com.drarara.mdm.runtime.model.factory;

import com.drarara.commons.sql.meta.DBType;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.language.semql.parsing.functions.ICategoryProvider;
import com.drarara.platform.language.semql.parsing.functions.IFunctionProvider;

public interface FunctionProviderFactory {
	IFunctionProvider createFunctionProvider(IModel pModel, boolean pOnlyProcedures);

	IFunctionProvider getBuiltinFunctionProvider(DBType pDBType);

	ICategoryProvider getCategoryProvider();
}
