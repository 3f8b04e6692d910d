/*
 * Calls the platform web service as different users and checks the platform status and versions
 * and the caller's name and roles. It also checks data edition information and the HTTP
 * authentication and authorization outcomes. as builds a client for a user. ids renders editions
 * as location/branch.edition joined by commas, so the filtering and the order can be compared as
 * one string.
 */
package com.drarara.platform.product.ws.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.setup.PlatformStatus;

import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PlatformServiceTest {
	private static final String PATH = "/1.0/platform/PlatformService";

	private static PlatformService as(String user) throws Exception {
		return TestPlatform.client(PlatformService.class, PATH, user);
	}

	/**
	 * The list order is kept, so comparing the string also checks the sort the service applies.
	 */
	private static String ids(List<DataEditionInfo> infos) {
		return infos.stream().map(i -> i.getDataLocationName() + "/" + i.getDataBranchID() + "." + i.getDataEditionID())
				.collect(Collectors.joining(","));
	}

	@Test
	void answersStatusVersionsAndCaller() throws Exception {
		PlatformService admin = as("admin");
		assertEquals(PlatformStatus.PLATFORM_READY, admin.getPlatformStatus());
		assertEquals("1.0.0", admin.getPlatformVersion());
		// The build ID begins with the platform version followed by a dot.
		assertTrue(admin.getPlatformBuildID().startsWith("1.0.0."));
		assertEquals("1.0", admin.getAPIVersion());
		assertEquals("admin", admin.getUserName());
		assertEquals("steward", as("steward").getUserName());
	}

	@Test
	void rolesAreTheCallersOwn() throws Exception {
		PlatformService admin = as("admin");
		// Roles come from the caller's own set: admin has only DataAdmin, and steward has no
		// platform role at all.
		assertTrue(admin.isUserInRole("DataAdmin"));
		assertFalse(admin.isUserInRole("DataSteward"));
		assertEquals(List.of("DataAdmin"), admin.getUserPlatformRoles());
		assertEquals(List.of(), as("steward").getUserPlatformRoles());
	}

	@Test
	void dataEditionInfoOfKnownAndUnknownEdition() throws Exception {
		// Edition 0.0 of CustomerData branch 0 is closed and uses the closed CustomerHub model
		// edition 1. Edition 0 on branch 1 uses an open model edition.
		DataEditionInfo info = as("steward").getDataEditionInfo("CustomerData", 0, 0);
		assertEquals("CustomerData/0.0", ids(List.of(info)));
		assertFalse(info.isOpen());
		assertEquals(Date.from(Instant.parse("2026-01-05T08:00:00Z")), info.getDataEditionCreationDate());
		assertEquals(Date.from(Instant.parse("2026-03-01T18:00:00Z")), info.getDataEditionUpdateDate());
		ModelEditionInfo model = info.getModelEditionInfo();
		assertEquals("CustomerHub", model.getModelName());
		assertEquals(1, model.getModelEditionID());
		assertFalse(model.isOpen());
		assertEquals("Customer Hub", model.getModelLabel());
		assertEquals("Customer master data, first release", model.getModelDescription());
		assertTrue(as("steward").getDataEditionInfo("CustomerData", 1, 0).getModelEditionInfo().isOpen());

		// An unknown edition or an unknown location gives null, not a fault.
		assertNull(as("steward").getDataEditionInfo("CustomerData", 0, 9));
		assertNull(as("steward").getDataEditionInfo("Nowhere", 0, 0));
	}

	@Test
	void dataEditionInfosAreFilteredAndSorted() throws Exception {
		PlatformService steward = as("steward");
		// A null argument does not filter. A location alone gives all of its editions; branch 0
		// with edition 1 matches across locations, sorted by location name; and branch 1 alone
		// gives only CustomerData/1.0.
		assertEquals("CustomerData/0.0,CustomerData/0.1,CustomerData/1.0", ids(steward.getDataEditionInfos("CustomerData", null, null)));
		assertEquals("Archive/0.1,CustomerData/0.1,Sandbox/0.1", ids(steward.getDataEditionInfos(null, 0L, 1L)));
		assertEquals("CustomerData/1.0", ids(steward.getDataEditionInfos(null, 1L, null)));
		assertEquals("", ids(steward.getDataEditionInfos("Nowhere", null, null)));
	}

	@Test
	void dataEditionOpenedAsOfDate() throws Exception {
		PlatformService steward = as("steward");
		Date inFirstEdition = Date.from(Instant.parse("2026-02-01T00:00:00Z"));
		Date inSecondEdition = Date.from(Instant.parse("2026-07-01T00:00:00Z"));
		// The date picks the edition that was open at that moment on branch 0, so a later date
		// gives edition 1. A date before the first edition gives null.
		assertEquals(0, steward.getDataEditionInfoOpenedAsOfDate("CustomerData", 0, inFirstEdition).getDataEditionID());
		assertEquals(1, steward.getDataEditionInfoOpenedAsOfDate("CustomerData", 0, inSecondEdition).getDataEditionID());
		assertNull(steward.getDataEditionInfoOpenedAsOfDate("CustomerData", 0, Date.from(Instant.parse("2025-01-01T00:00:00Z"))));
	}

	@Test
	void callersWithoutCredentialsOrConnectRoleAreRefused() throws Exception {
		// No credentials or a wrong password give 401, and valid credentials without the needed
		// role give 403, while the steward gets the WSDL.
		assertEquals(401, TestPlatform.status(PATH + "?wsdl", null));
		assertEquals(401, TestPlatform.status(PATH + "?wsdl", "admin:wrong"));
		assertEquals(403, TestPlatform.status(PATH + "?wsdl", "guest:guest"));
		assertEquals(200, TestPlatform.status(PATH + "?wsdl", "steward:steward"));
		assertNotNull(as("admin").ping());
	}
}
