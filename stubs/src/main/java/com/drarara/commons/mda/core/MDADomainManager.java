// Stand-in for the hosting platform's MDA domain manager: keeps the registered domains and finds their realms.
package com.drarara.commons.mda.core;

import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.commons.mda.workunit.WorkUnitMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MDADomainManager {
	private final Map<String, IMDADomain> domains = new ConcurrentHashMap<>();

	public void registerDomain(IMDADomain pDomain) {
		domains.put(pDomain.getDomainID(), pDomain);
	}

	public void unregisterDomain(String pDomainID) {
		domains.remove(pDomainID);
	}

	public IMDADomain getDomain(String pDomainID) {
		return domains.get(pDomainID);
	}

	/**
	 * @return the realm of the registered domain that offers this realm ID, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getRealm(String pRealmID) {
		for (IMDADomain domain : domains.values()) {
			if (domain.getRealmID().equals(pRealmID)) {
				return (T) domain.getRealm();
			}
		}
		return null;
	}

	public WorkUnitMgr createWorkUnitMgr(String pRealmID) {
		IWorkUnitFactory realm = getRealm(pRealmID);
		if (realm == null) {
			throw new IllegalStateException("No realm " + pRealmID);
		}
		return new WorkUnitMgr(realm);
	}
}
