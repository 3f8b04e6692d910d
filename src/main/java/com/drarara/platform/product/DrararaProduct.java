/*
 * Supplies the product name, version and build id, reading the version data once and caching it in
 * a static field. It first looks for a build-info properties resource on the classpath. If that
 * resource is absent, it derives both values from the bundle manifest instead, which needs the
 * activator's bundle to be set.
 */
package com.drarara.platform.product;

import com.drarara.commons.util.version.BundleVersionUtil;
import com.drarara.commons.util.version.Version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Manifest;

import org.apache.commons.io.IOUtils;

public class DrararaProduct {

	private static final String FULL_BUILD_ID = "FULL_BUILD_ID";

	private static final String PRODUCT_VERSION = "PRODUCT_VERSION";

	public static String getProductName() {
		return "Drarara Convergence for MDM";
	}

	private static Properties sBuildInfoProps;

	private static Properties getBuildInfo() {
		if (sBuildInfoProps == null) {
			final Properties props = new Properties();
			try {
				final InputStream is = DrararaProduct.class.getResourceAsStream("/build-info.properties");
				if (is != null) {
					try {
						props.load(is);
					} finally {
						is.close();
					}
				} else {
					// Fallback path: the product version is the manifest bundle version with its
					// qualifier emptied.
					final URL manifestUrl = DrararaProductActivator.getBundle().getResource("META-INF/MANIFEST.MF");
					final InputStream stream = manifestUrl.openStream();
					try {
						final Version productVersion = BundleVersionUtil.getBundleVersion(new Manifest(stream));
						props.put(PRODUCT_VERSION, productVersion.qualifier("").toString());
						// The build id appends a qualifier made of "A", the current time to the
						// minute, and "-eclipse", so it changes on each first load.
						String devQualifier = "A" + new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date()) + "-eclipse";
						props.put(FULL_BUILD_ID, productVersion.qualifier(devQualifier).toString());
					} finally {
						IOUtils.closeQuietly(stream);
					}
				}
			} catch (IOException e) {
				// Any read failure becomes unchecked, and the cache stays null, so the next call
				// tries the load again.
				throw new RuntimeException(e);
			}
			// The result is cached only after a successful load.
			sBuildInfoProps = props;
		}
		return sBuildInfoProps;
	}

	public static String getProductVersion() {
		return getBuildInfo().getProperty(PRODUCT_VERSION);
	}

	public static String getBuildID() {
		return getBuildInfo().getProperty(FULL_BUILD_ID);
	}
}
