/*
 * Checks that while the platform is STARTING, SOAP calls to the platform, integration and data
 * services get a fault naming the status, while PlatformService still answers. After READY, the
 * data service answers again.
 */
package com.drarara.platform.product.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.product.ws.platform.PlatformService;
import com.drarara.platform.setup.PlatformManager;
import com.drarara.platform.setup.PlatformStatus;

import org.junit.jupiter.api.Test;

class CheckPlatformStatusHandlerTest {
	private static final String NOT_READY = "<faultstring>Platform is not ready. Platform status is: PLATFORM_STARTING</faultstring>";

	@Test
	void servicesRefuseWhileThePlatformIsNotReadyButPlatformServiceAnswers() throws Exception {
		PlatformManager platform = TestPlatform.server().platformManager;
		platform.setPlatformStatus(PlatformStatus.PLATFORM_STARTING);
		try {
			assertTrue(TestPlatform.post("/1.0/platform/MetaDataService", "admin",
					"<m:getMetaData xmlns:m=\"http://www.drarara.com/xml/ws/1.0/platform/MetaDataService\"/>").contains(NOT_READY));
			assertTrue(TestPlatform.post("/1.2/platform/IntegrationLoadService", "admin",
					"<i:submitLoad xmlns:i=\"http://www.drarara.com/xml/ws/1.2/platform/IntegrationLoadService\"/>").contains(NOT_READY));
			// Even an arbitrary body gets the status fault rather than an error about the request.
			String data = TestPlatform.post("/1.0/data/CustomerData/0.1/CustomerHub", "admin", "<any/>");
			assertTrue(data.contains(NOT_READY), data);
			assertEquals(PlatformStatus.PLATFORM_STARTING,
					TestPlatform.client(PlatformService.class, "/1.0/platform/PlatformService", "admin").getPlatformStatus());
		} finally {
			// Restores READY for the tests that share the server, whatever the assertions did.
			platform.setPlatformStatus(PlatformStatus.PLATFORM_READY);
		}
		// Once the platform is ready, the same request reaches the data service, whose answer
		// names the calling user.
		assertTrue(TestPlatform.post("/1.0/data/CustomerData/0.1/CustomerHub", "admin", "<any/>").contains("user=admin;"));
	}
}
