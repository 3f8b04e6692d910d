// Stand-in for the hosting platform's data access parser: keeps the model, functions and bind variables it parses with.
package com.drarara.mdm.runtime.model.dataaccess.impl;

import com.drarara.mdm.backend.runtime.bindings.IBindVariableProvider;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessParser;
import com.drarara.platform.language.semql.functions.IFunctionProvider;

public class DataAccessParserImpl implements IDataAccessParser {
	private final IDataAccessModel dataAccessModel;
	private final IFunctionProvider functionProvider;
	private final IBindVariableProvider bindVariableProvider;

	public DataAccessParserImpl(IDataAccessModel pDataAccessModel, IFunctionProvider pFunctionProvider,
			IBindVariableProvider pBindVariableProvider) {
		dataAccessModel = pDataAccessModel;
		functionProvider = pFunctionProvider;
		bindVariableProvider = pBindVariableProvider;
	}
}
