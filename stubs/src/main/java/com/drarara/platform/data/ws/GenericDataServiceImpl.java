// Stand-in for the hosting platform's generic data web service: answers with the model, data edition and request's security context.
package com.drarara.platform.data.ws;

import com.drarara.commons.util.groovy.ThreadSafeInterpreter;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessParser;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.mdm.ws.data.generic.GenericDataService;
import com.drarara.platform.runtime.activity.dataentry.impl.DataEntryServicesFactory;
import com.drarara.platform.runtime.activity.impl.ActivityHelper;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface = "com.drarara.mdm.ws.data.generic.GenericDataService",
		targetNamespace = "http://www.drarara.com/xml/ws/1.0/data/GenericDataService", serviceName = "GenericDataService")
public class GenericDataServiceImpl implements GenericDataService {
	private final IExtendedRuntimeModelsProvider runtimeModels;
	private final WSDataManagerFactory dataManagers;
	private final IDataAccessParser dataAccessParser;
	private final ThreadLocalDataSecurityContextProvider securityContexts;
	private final UUID dataEditionUUID;
	private final ThreadSafeInterpreter interpreter;
	private final DataEditionID dataEditionID;
	private final ActivityHelper activityHelper;
	private final DataEntryServicesFactory dataEntryServices;

	public GenericDataServiceImpl(IExtendedRuntimeModelsProvider pRuntimeModels, WSDataManagerFactory pDataManagers,
			IDataAccessParser pDataAccessParser, ThreadLocalDataSecurityContextProvider pSecurityContexts, UUID pDataEditionUUID,
			ThreadSafeInterpreter pInterpreter, DataEditionID pDataEditionID, ActivityHelper pActivityHelper,
			DataEntryServicesFactory pDataEntryServices) {
		runtimeModels = pRuntimeModels;
		dataManagers = pDataManagers;
		dataAccessParser = pDataAccessParser;
		securityContexts = pSecurityContexts;
		dataEditionUUID = pDataEditionUUID;
		interpreter = pInterpreter;
		dataEditionID = pDataEditionID;
		activityHelper = pActivityHelper;
		dataEntryServices = pDataEntryServices;
	}

	/** @return e.g. "service=GenericDataService; model=Customer; dataEdition=loc/0.1; user=alice; roles=[..]; modelVariables={..}" */
	@Override
	public String describe() {
		return "service=GenericDataService; model=" + runtimeModels.getLogicalModel().getName() + "; dataEdition="
				+ dataEditionID + "; " + securityContexts.getSecurityContext();
	}
}
