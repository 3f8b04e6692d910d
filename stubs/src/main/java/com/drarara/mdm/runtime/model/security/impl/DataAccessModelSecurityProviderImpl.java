// Stand-in for the hosting platform's data access security: keeps the model and logical model security it builds on.
package com.drarara.mdm.runtime.model.security.impl;

import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;

public class DataAccessModelSecurityProviderImpl {
	private final IDataAccessModel dataAccessModel;
	private final LogicalModelSecurityProviderImpl logicalModelSecurity;

	public DataAccessModelSecurityProviderImpl(IDataAccessModel pDataAccessModel,
			LogicalModelSecurityProviderImpl pLogicalModelSecurity) {
		dataAccessModel = pDataAccessModel;
		logicalModelSecurity = pLogicalModelSecurity;
	}
}
