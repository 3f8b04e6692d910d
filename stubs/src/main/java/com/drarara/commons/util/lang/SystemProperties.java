// Stand-in for the hosting platform's system property access.
package com.drarara.commons.util.lang;

public class SystemProperties {
	public static boolean booleanProp(String name, boolean defaultValue) {
		String value = System.getProperty(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
