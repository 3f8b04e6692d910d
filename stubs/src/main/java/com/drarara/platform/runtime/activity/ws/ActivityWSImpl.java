// Stand-in for the hosting platform's activity web service: answers with the model, data edition and request's security context.
package com.drarara.platform.runtime.activity.ws;

import com.drarara.mdm.runtime.activity.IActivityService;
import com.drarara.mdm.runtime.model.IExtendedRuntimeModelsProvider;
import com.drarara.mdm.ws.activity.ActivityService;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import javax.jws.WebService;

@WebService(endpointInterface = "com.drarara.mdm.ws.activity.ActivityService",
		targetNamespace = "http://www.drarara.com/xml/ws/1.0/data/ActivityService", serviceName = "ActivityService")
public class ActivityWSImpl implements ActivityService {
	private final IExtendedRuntimeModelsProvider runtimeModels;
	private final ThreadLocalDataSecurityContextProvider securityContexts;
	private final IActivityService activityService;

	public ActivityWSImpl(IExtendedRuntimeModelsProvider pRuntimeModels, ThreadLocalDataSecurityContextProvider pSecurityContexts,
			IActivityService pActivityService) {
		runtimeModels = pRuntimeModels;
		securityContexts = pSecurityContexts;
		activityService = pActivityService;
	}

	/** @return e.g. "service=ActivityService; model=Customer; dataEdition=loc/0.1; user=alice; roles=[..]; modelVariables={..}" */
	@Override
	public String describe() {
		return "service=ActivityService; model=" + runtimeModels.getLogicalModel().getName() + "; dataEdition="
				+ activityService.getDataEditionID() + "; " + securityContexts.getSecurityContext();
	}
}
