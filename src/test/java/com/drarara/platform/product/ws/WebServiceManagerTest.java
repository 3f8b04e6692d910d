/*
 * Runs the web service manager end to end on the shared test server. It sends SOAP requests over
 * HTTP and checks the answers, the namespaces and the status codes. running lists the running
 * group string IDs sorted and comma-joined, so the set can be compared before and after a change
 * as one string. The last test removes a data edition from the repository store and then stops the
 * services of removed editions.
 */
package com.drarara.platform.product.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.commons.ws.WSGroupID;
import com.drarara.mdm.ws.data.generic.GenericDataService;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataLocation;
import com.drarara.platform.server.ProductServer;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class WebServiceManagerTest {
	/**
	 * Sorting makes the string independent of the set's iteration order, so removing one group can
	 * be checked with a plain string replace.
	 */
	private static String running() throws Exception {
		return TestPlatform.server().wsManager.getRunningGroupIDs().stream().map(WSGroupID::getStringID).sorted()
				.collect(Collectors.joining(","));
	}

	@Test
	void integrationLoadIsPublishedInThreeVersions() throws Exception {
		// The version appears both in the path and in the request namespace. The answer's return
		// value starts with the location, a slash and the program name, followed by a hash sign.
		for (String version : new String[] { "1.0", "1.1", "1.2" }) {
			String answer = TestPlatform.post("/" + version + "/platform/IntegrationLoadService", "steward",
					"<i:submitLoad xmlns:i=\"http://www.drarara.com/xml/ws/" + version + "/platform/IntegrationLoadService\">"
							+ "<dataLocationName>CustomerData</dataLocationName><programName>P" + version + "</programName></i:submitLoad>");
			assertTrue(answer.contains("<return>CustomerData/P" + version + "#"), answer);
		}
	}

	@Test
	void dataServicesSeeEachCallersOwnSecurityContext() throws Exception {
		String path = "/1.0/data/CustomerData/0.1/GenericDataService";
		// Two clients on the same path use different users. Each describe must report its own
		// caller, roles and model variables, and admin is asked again after steward so that a
		// context left over from the previous caller would show.
		GenericDataService admin = TestPlatform.client(GenericDataService.class, path, "admin");
		GenericDataService steward = TestPlatform.client(GenericDataService.class, path, "steward");
		assertTrue(admin.describe().endsWith("dataEdition=CustomerData/0.1; user=admin; roles=[DataAdmin]; modelVariables={USER_COUNTRY=FR}"));
		assertTrue(steward.describe().endsWith("user=steward; roles=[]; modelVariables={USER_COUNTRY=US}"));
		assertTrue(admin.describe().contains("user=admin;"));
		// A raw SOAP post to another service on the same data edition must also see the steward as
		// the caller.
		String activity = TestPlatform.post("/1.0/data/CustomerData/0.1/ActivityService", "steward",
				"<a:describe xmlns:a=\"http://www.drarara.com/xml/ws/1.0/data/ActivityService\"/>");
		assertTrue(activity.contains("service=ActivityService") && activity.contains("user=steward;"), activity);
	}

	@Test
	void modelServicesUseTheModelNamespaceWithTheEditionIDOnlyWhenConfigured() throws Exception {
		// Edition 0.1 puts the model edition ID in the namespace, which therefore ends in /0.1,
		// while edition 0.0 does not, so its namespace stops at the model name.
		String withID = TestPlatform.post("/1.0/data/CustomerData/0.1/CustomerHub", "admin", "<any/>");
		assertTrue(withID.contains("xmlns:ns=\"http://www.drarara.com/xml/ws/1.0/data/CustomerHub/0.1\""), withID);
		assertTrue(withID.contains("service=CustomerHub; dataEdition=CustomerData/0.1; user=admin;"), withID);
		String withoutID = TestPlatform.post("/1.0/data/CustomerData/0.0/DataEditionIntegrationService", "admin", "<any/>");
		assertTrue(withoutID.contains("xmlns:ns=\"http://www.drarara.com/xml/ws/1.0/data/CustomerHub\""), withoutID);
		// loadsInto gives the target location and branch and whether that target is open or
		// closed.
		assertTrue(withoutID.contains("loadsInto=CustomerData/0 closed;"), withoutID);
		// Same closed model edition and namespace flag: each edition still loads into its own data location.
		for (String location : new String[] { "Archive", "CustomerData" }) {
			String integration = TestPlatform.post("/1.0/data/" + location + "/0.1/DataEditionIntegrationService", "admin", "<any/>");
			assertTrue(integration.contains("loadsInto=" + location + "/0 open;"), integration);
		}
		// A path with no service name after the edition reaches DataAccessService for that
		// edition.
		String deprecated = TestPlatform.post("/1.0/data/CustomerData/1.0", "steward", "<any/>");
		assertTrue(deprecated.contains("service=DataAccessService; dataEdition=CustomerData/1.0; user=steward;"), deprecated);
	}

	@Test
	void onlyAutostartGroupsRunAndRemovedEditionsStop() throws Exception {
		ProductServer server = TestPlatform.server();
		// Archive 0.1 runs while Archive 0.0 does not, and the stopped group's WSDL answers 404.
		assertTrue(running().contains("data/Archive[0.1]"));
		assertFalse(running().contains("data/Archive[0.0]"));
		assertEquals(404, TestPlatform.status("/1.0/data/Archive/0.0/GenericDataService?wsdl", "admin:admin"));

		DataLocation product = server.repository.dataLocations.stream().filter(l -> l.getName().equals("ProductData")).findFirst().get();
		DataEdition removed = product.getDataBranch(0).getDataEdition(0);
		synchronized (server.repository) {
			server.repository.getStore().remove(removed);
		}
		String before = running();
		server.wsManager.stopRemovedDataEditions();
		// Only the removed edition's group leaves the list. It sorts after the Archive and
		// CustomerData groups, so a comma always precedes it in the joined string, and the replace
		// removes that comma too.
		assertEquals(before.replace(",data/ProductData[0.0]", ""), running());
		assertEquals(404, TestPlatform.status("/1.0/data/ProductData/0.0/GenericDataService?wsdl", "admin:admin"));
		// Edition 0.0 of another location keeps its service, so only removed editions are stopped.
		assertEquals(200, TestPlatform.status("/1.0/data/CustomerData/0.0/GenericDataService?wsdl", "admin:admin"));
	}
}
