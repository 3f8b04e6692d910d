// Stand-in for the hosting platform's activity service: keeps its data edition's services; names the edition of its data manager.
package com.drarara.platform.runtime.activity.impl;

import com.drarara.mdm.runtime.activity.IActivityService;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.platform.data.core.datamgr.IDataManager;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import java.util.UUID;

import javax.sql.DataSource;

public class ActivityServiceImpl implements IActivityService {
	private final DataSource repositoryDataSource;
	private final ThreadLocalDataSecurityContextProvider securityContexts;
	private final UUID dataEditionUUID;
	private final TransitionValidationService transitionValidation;
	private final ActivityHelper activityHelper;
	private final IDataManager dataManager;
	private final IDataAccessModel dataAccessModel;
	private final IActivityNotifier notifier;

	public ActivityServiceImpl(DataSource pRepositoryDataSource, ThreadLocalDataSecurityContextProvider pSecurityContexts,
			UUID pDataEditionUUID, TransitionValidationService pTransitionValidation, ActivityHelper pActivityHelper,
			IDataManager pDataManager, IDataAccessModel pDataAccessModel, IActivityNotifier pNotifier) {
		repositoryDataSource = pRepositoryDataSource;
		securityContexts = pSecurityContexts;
		dataEditionUUID = pDataEditionUUID;
		transitionValidation = pTransitionValidation;
		activityHelper = pActivityHelper;
		dataManager = pDataManager;
		dataAccessModel = pDataAccessModel;
		notifier = pNotifier;
	}

	@Override
	public DataEditionID getDataEditionID() {
		return dataManager.getDataEditionID();
	}
}
