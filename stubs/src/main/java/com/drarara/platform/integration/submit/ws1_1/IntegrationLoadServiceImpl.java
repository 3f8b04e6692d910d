// Stand-in for the hosting platform's integration load web service, version 1.1: hands the load on to the submission service.
package com.drarara.platform.integration.submit.ws1_1;

import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;

import javax.jws.WebService;

@WebService(endpointInterface = "com.drarara.platform.integration.submit.ws1_1.IntegrationLoadService",
		targetNamespace = "http://www.drarara.com/xml/ws/1.1/platform/IntegrationLoadService", serviceName = "IntegrationLoadService")
public class IntegrationLoadServiceImpl implements IntegrationLoadService {
	private final com.drarara.platform.integration.submit.IntegrationLoadService loadService;
	private final IConfiguredMDAContextProvider mdaProvider;

	public IntegrationLoadServiceImpl(com.drarara.platform.integration.submit.IntegrationLoadService pLoadService,
			IConfiguredMDAContextProvider pMDAProvider) {
		loadService = pLoadService;
		mdaProvider = pMDAProvider;
	}

	@Override
	public String submitLoad(String pDataLocationName, String pProgramName) {
		return loadService.submitLoad(pDataLocationName, pProgramName);
	}
}
