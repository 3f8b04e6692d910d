// Stand-in for the hosting platform's runtime API version: the major.minor part of the version in build-info.properties.
package com.drarara.mdm.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class RuntimeAPIVersion {
	public static String getStringVersion() {
		Properties buildInfo = new Properties();
		try (InputStream in = RuntimeAPIVersion.class.getResourceAsStream("/build-info.properties")) {
			buildInfo.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String[] parts = buildInfo.getProperty("PRODUCT_VERSION").split("\\.");
		return parts[0] + "." + (parts.length > 1 ? parts[1] : "0");
	}
}
