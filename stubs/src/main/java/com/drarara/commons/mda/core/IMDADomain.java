// Stand-in for the hosting platform's MDA domains: a registered domain and the realm it offers.
package com.drarara.commons.mda.core;

public interface IMDADomain {
	String getDomainID();

	String getRealmID();

	Object getRealm();
}
