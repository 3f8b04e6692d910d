// Stand-in for the hosting platform's bundle version reader: parses a manifest's Bundle-Version.
package com.drarara.commons.util.version;

import java.util.jar.Manifest;

public class BundleVersionUtil {
	public static Version getBundleVersion(Manifest manifest) {
		String[] parts = manifest.getMainAttributes().getValue("Bundle-Version").trim().split("\\.", 4);
		return new Version(part(parts, 0), part(parts, 1), part(parts, 2), parts.length > 3 ? parts[3] : "");
	}

	private static int part(String[] parts, int i) { return parts.length > i ? Integer.parseInt(parts[i]) : 0; }
}
