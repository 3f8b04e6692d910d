/*
 * Calls the admin web service and checks that it purges job logs and data branches. It also checks
 * that closing a data edition opens the next one. Results are read back through the platform
 * service and the server's repository. editions renders a location's editions as branch.edition,
 * adding open where it applies, joined by commas; branch builds a close-and-create request; and
 * jobLogs counts the repository's job logs.
 */
package com.drarara.platform.product.ws.platform.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarara.mdm.ws.admin.AdminService;
import com.drarara.mdm.ws.admin.CloseAndCreateDEResponseType;
import com.drarara.mdm.ws.admin.CloseAndCreateDEType;
import com.drarara.mdm.ws.admin.JobLogFilterType;
import com.drarara.mdm.ws.admin.PurgeDataBranchType;
import com.drarara.mdm.ws.admin.UUIDListType;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.product.ws.platform.DataEditionInfo;
import com.drarara.platform.product.ws.platform.PlatformService;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.Test;

class AdminServiceTest {
	/**
	 * ID of a job log in the test data, purged by ID here and used for the refused purge as well.
	 */
	private static final String ERROR_LOG = "3e9f5d2b-8a74-4c31-9d8a-6f5b4c2e0a43";

	private static AdminService as(String user) throws Exception {
		return TestPlatform.client(AdminService.class, "/1.0/admin/AdminService", user);
	}

	private static String editions(String location) throws Exception {
		List<DataEditionInfo> infos = TestPlatform.client(PlatformService.class, "/1.0/platform/PlatformService", "steward")
				.getDataEditionInfos(location, null, null);
		return infos.stream().map(i -> i.getDataBranchID() + "." + i.getDataEditionID() + (i.isOpen() ? " open" : ""))
				.collect(Collectors.joining(","));
	}

	private static CloseAndCreateDEType branch(String location, long branchID, String description) {
		CloseAndCreateDEType request = new CloseAndCreateDEType();
		request.setDataLocationName(location);
		request.setDataBranchId(branchID);
		request.setNewEditionDescription(description);
		return request;
	}

	private static int jobLogs() throws Exception {
		return TestPlatform.server().repository.jobLogs.size();
	}

	@Test
	void purgeJobLogsByFilterAndByIds() throws Exception {
		JobLogFilterType productLogs = new JobLogFilterType();
		productLogs.setDataLocationName("ProductData");
		// Filtering by location deletes one row, the single job log of ProductData.
		assertEquals(1, as("admin").purgeJobLogByFilter(productLogs).getDeletedRows());

		UUIDListType ids = new UUIDListType();
		ids.getUUID().add(ERROR_LOG);
		// Only one of the two IDs matches a job log, so one row is deleted; the repeated call
		// finds nothing left and deletes zero.
		ids.getUUID().add("00000000-0000-0000-0000-000000000000");
		assertEquals(1, as("admin").purgeJobLogsByIds(ids).getDeletedRows());
		assertEquals(0, as("admin").purgeJobLogsByIds(ids).getDeletedRows());
	}

	@Test
	void purgeDataBranchRemovesItsJobLogsAndClosedEditions() throws Exception {
		PurgeDataBranchType archive = new PurgeDataBranchType();
		archive.setDataLocationName("Archive");
		archive.setDataBranchId(0);
		archive.setPurgeRepository(true);
		// Purging Archive branch 0 together with its repository records deletes three rows,
		// leaving only the open edition 0.1.
		assertEquals(3, as("admin").purgeDataBranch(archive).getDeletedRows());
		assertEquals("0.1 open", editions("Archive"));
	}

	@Test
	void closeAndCreateOpensTheNextEdition() throws Exception {
		// The new edition 2 follows editions 0 and 1 and is the only open one. The request sets no
		// description, yet edition 2 holds the description Sandbox current.
		CloseAndCreateDEResponseType created = as("admin").closeAndCreateNewDataEdition(branch("Sandbox", 0, null));
		assertEquals("Sandbox", created.getDataLocationName());
		assertEquals(2, created.getDataEditionId());
		assertEquals("0.0,0.1,0.2 open", editions("Sandbox"));
		assertEquals("Sandbox current", TestPlatform.server().repository.dataLocations.stream()
				.filter(l -> l.getName().equals("Sandbox")).findFirst().get().getDataBranch(0).getDataEdition(2).getDescription());

		// Closing an unknown branch ends in a fault whose message names the location and the
		// branch.
		SOAPFaultException unknown = assertThrows(SOAPFaultException.class,
				() -> as("admin").closeAndCreateNewDataEdition(branch("Sandbox", 5, "x")));
		assertEquals("No Such DataBranch Sandbox/5", unknown.getFault().getFaultString());
	}

	@Test
	void closeRefusedWhileABatchRunsRestoresTheEdition() throws Exception {
		// An integration batch is still running on CustomerData branch 1, so the close is refused
		// and the listing afterwards is unchanged, with 1.0 still open.
		SOAPFaultException refused = assertThrows(SOAPFaultException.class,
				() -> as("admin").closeAndCreateNewDataEdition(branch("CustomerData", 1, "next")));
		assertEquals("Unable to close edition some integration batch were still running", refused.getFault().getFaultString());
		assertEquals("0.0,0.1 open,1.0 open", editions("CustomerData"));
	}

	@Test
	void callerWithoutThePrivilegeChangesNothing() throws Exception {
		UUIDListType ids = new UUIDListType();
		ids.getUUID().add(ERROR_LOG);
		// The count is taken before the refused calls, so an equal count afterwards shows that
		// nothing was purged.
		int before = jobLogs();
		assertThrows(SOAPFaultException.class, () -> as("steward").purgeJobLogsByIds(ids));
		assertThrows(SOAPFaultException.class, () -> as("steward").purgeJobLogByFilter(new JobLogFilterType()));
		assertEquals(before, jobLogs());
		// The steward may not close editions either, so ProductData keeps its single open edition.
		assertThrows(SOAPFaultException.class, () -> as("steward").closeAndCreateNewDataEdition(branch("ProductData", 0, null)));
		assertEquals("0.0 open", editions("ProductData"));
	}
}
