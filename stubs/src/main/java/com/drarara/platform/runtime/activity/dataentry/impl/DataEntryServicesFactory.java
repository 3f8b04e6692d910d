// Stand-in for the hosting platform's data entry services: keeps what it would build them from.
package com.drarara.platform.runtime.activity.dataentry.impl;

import com.drarara.commons.util.groovy.ThreadSafeInterpreter;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessParser;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.platform.data.ws.WSDataManagerFactory;
import com.drarara.platform.language.semql.functions.IFunctionProvider;
import com.drarara.platform.runtime.activity.impl.ActivityHelper;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import javax.sql.DataSource;

public class DataEntryServicesFactory {
	private final WSDataManagerFactory dataManagers;
	private final ThreadLocalDataSecurityContextProvider securityContexts;
	private final IExtendedRuntimeModelsProvider runtimeModels;
	private final DataSource dataSource;
	private final IFunctionProvider functionProvider;
	private final ThreadSafeInterpreter interpreter;
	private final DataEditionID dataEditionID;
	private final ActivityHelper activityHelper;
	private final IDataAccessParser dataAccessParser;

	public DataEntryServicesFactory(WSDataManagerFactory pDataManagers, ThreadLocalDataSecurityContextProvider pSecurityContexts,
			IExtendedRuntimeModelsProvider pRuntimeModels, DataSource pDataSource, IFunctionProvider pFunctionProvider,
			ThreadSafeInterpreter pInterpreter, DataEditionID pDataEditionID, ActivityHelper pActivityHelper,
			IDataAccessParser pDataAccessParser) {
		dataManagers = pDataManagers;
		securityContexts = pSecurityContexts;
		runtimeModels = pRuntimeModels;
		dataSource = pDataSource;
		functionProvider = pFunctionProvider;
		interpreter = pInterpreter;
		dataEditionID = pDataEditionID;
		activityHelper = pActivityHelper;
		dataAccessParser = pDataAccessParser;
	}
}
