/*
 * Calls the metadata web service as the steward and checks that it returns a model edition's
 * logical model as Java-serialized bytes, or null for an unknown model or edition.
 */
package com.drarara.platform.product.ws.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.platform.product.TestPlatform;

import java.io.ObjectInputStream;

import org.junit.jupiter.api.Test;

class MetaDataServiceTest {
	private static MetaDataService client() throws Exception {
		return TestPlatform.client(MetaDataService.class, "/1.0/platform/MetaDataService", "steward");
	}

	@Test
	void givesTheSerializedLogicalModelOfTheModelEdition() throws Exception {
		BinaryContent content = client().getMetaData("CustomerHub", 0, 2);
		// The bytes are read back with Java object serialization, so the IModel classes must be on
		// the test classpath; the first model variable is USER_COUNTRY.
		try (ObjectInputStream in = new ObjectInputStream(content.getData().getInputStream())) {
			IModel model = (IModel) in.readObject();
			assertEquals("CustomerHub", model.getName());
			assertEquals(2, model.getEditionID());
			assertEquals("USER_COUNTRY", model.getVariables().get(0).getName());
		}
	}

	@Test
	void unknownModelEditionGivesNothing() throws Exception {
		// Both an unknown edition of a known model and an unknown model give null rather than a
		// fault.
		assertNull(client().getMetaData("CustomerHub", 0, 7));
		assertNull(client().getMetaData("Nothing", 0, 1));
	}
}
