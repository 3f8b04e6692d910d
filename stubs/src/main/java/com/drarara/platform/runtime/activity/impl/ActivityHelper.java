// Stand-in for the hosting platform's activity support: keeps the data edition, model and security it works for.
package com.drarara.platform.runtime.activity.impl;

import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import java.util.UUID;

import javax.sql.DataSource;

public class ActivityHelper {
	private final DataSource repositoryDataSource;
	private final UUID dataBranchUUID;
	private final UUID dataEditionUUID;
	private final IModel model;
	private final ThreadLocalDataSecurityContextProvider securityContexts;

	public ActivityHelper(DataSource pRepositoryDataSource, UUID pDataBranchUUID, UUID pDataEditionUUID, IModel pModel,
			ThreadLocalDataSecurityContextProvider pSecurityContexts) {
		repositoryDataSource = pRepositoryDataSource;
		dataBranchUUID = pDataBranchUUID;
		dataEditionUUID = pDataEditionUUID;
		model = pModel;
		securityContexts = pSecurityContexts;
	}
}
