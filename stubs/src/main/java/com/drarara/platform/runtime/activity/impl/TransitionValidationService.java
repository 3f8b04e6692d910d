// Stand-in for the hosting platform's activity transition validation: keeps what it would validate with.
package com.drarara.platform.runtime.activity.impl;

import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.data.core.datamgr.IDataManager;
import com.drarara.platform.runtime.activity.dataentry.impl.DataEntryServicesFactory;

public class TransitionValidationService {
	private final DataEntryServicesFactory dataEntryServices;
	private final IDataManager dataManager;
	private final IModel model;
	private final IDataAccessModel dataAccessModel;

	public TransitionValidationService(DataEntryServicesFactory pDataEntryServices, IDataManager pDataManager, IModel pModel,
			IDataAccessModel pDataAccessModel) {
		dataEntryServices = pDataEntryServices;
		dataManager = pDataManager;
		model = pModel;
		dataAccessModel = pDataAccessModel;
	}
}
