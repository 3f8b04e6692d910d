// Stand-in for the hosting platform's integration load web service, version 1.2: hands the load on to the submission service.
package com.drarara.platform.integration.ws1_2;

import com.drarara.mdm.ws.common.WSRuntimeProviderCache;
import com.drarara.mdm.ws.integration1_2.IntegrationLoadService;

import javax.jws.WebService;

@WebService(endpointInterface = "com.drarara.mdm.ws.integration1_2.IntegrationLoadService",
		targetNamespace = "http://www.drarara.com/xml/ws/1.2/platform/IntegrationLoadService", serviceName = "IntegrationLoadService")
public class IntegrationLoadServiceImpl implements IntegrationLoadService {
	private final com.drarara.platform.integration.submit.IntegrationLoadService loadService;
	private final WSRuntimeProviderCache runtimeCache;

	public IntegrationLoadServiceImpl(com.drarara.platform.integration.submit.IntegrationLoadService pLoadService,
			WSRuntimeProviderCache pRuntimeCache) {
		loadService = pLoadService;
		runtimeCache = pRuntimeCache;
	}

	@Override
	public String submitLoad(String pDataLocationName, String pProgramName) {
		return loadService.submitLoad(pDataLocationName, pProgramName);
	}
}
