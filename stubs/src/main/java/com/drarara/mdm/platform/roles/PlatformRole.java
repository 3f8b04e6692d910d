// Stand-in for the hosting platform's platform roles: a role's name and e-mail addresses.
package com.drarara.mdm.platform.roles;

import java.util.Collection;

public class PlatformRole {
	private final String name;
	private final Collection<String> emailAddresses;

	public PlatformRole(String pName, Collection<String> pEmailAddresses) {
		name = pName;
		emailAddresses = pEmailAddresses;
	}

	public String getName() {
		return name;
	}

	public Collection<String> getEmailAddresses() {
		return emailAddresses;
	}
}
