// Stand-in for the hosting platform's version value: major.minor.micro with an optional qualifier.
package com.drarara.commons.util.version;

public final class Version {
	private final int major, minor, micro;
	private final String qualifier;

	public Version(int major, int minor, int micro, String qualifier) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
		this.qualifier = qualifier == null ? "" : qualifier;
	}

	public Version qualifier(String newQualifier) { return new Version(major, minor, micro, newQualifier); }

	@Override
	public String toString() {
		String base = major + "." + minor + "." + micro;
		return qualifier.isEmpty() ? base : base + "." + qualifier;
	}
}
