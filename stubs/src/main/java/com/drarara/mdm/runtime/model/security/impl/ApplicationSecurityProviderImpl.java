// Stand-in for the hosting platform's application security: keeps the models and security providers it builds on.
package com.drarara.mdm.runtime.model.security.impl;

import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.logical.IModel;

public class ApplicationSecurityProviderImpl {
	private final IModel model;
	private final LogicalModelSecurityProviderImpl logicalModelSecurity;
	private final IDataAccessModel dataAccessModel;
	private final DataAccessModelSecurityProviderImpl dataAccessSecurity;

	public ApplicationSecurityProviderImpl(IModel pModel, LogicalModelSecurityProviderImpl pLogicalModelSecurity,
			IDataAccessModel pDataAccessModel, DataAccessModelSecurityProviderImpl pDataAccessSecurity) {
		model = pModel;
		logicalModelSecurity = pLogicalModelSecurity;
		dataAccessModel = pDataAccessModel;
		dataAccessSecurity = pDataAccessSecurity;
	}
}
