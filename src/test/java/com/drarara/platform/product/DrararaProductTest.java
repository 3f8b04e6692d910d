/*
 * Checks that the product version has the form 1.2.3 or 1.2.3-SNAPSHOT, and that the build ID is
 * that version followed by a dot, eight digits, a dash and four digits.
 */
package com.drarara.platform.product;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class DrararaProductTest {

	@Test
	void versionAndBuildIdComeFromTheBuildInfo() {
		String version = DrararaProduct.getProductVersion();
		assertTrue(version.matches("\\d+\\.\\d+\\.\\d+(-SNAPSHOT)?"), version);
		assertTrue(DrararaProduct.getBuildID().matches(Pattern.quote(version) + "\\.\\d{8}-\\d{4}"), DrararaProduct.getBuildID());
	}
}
