// Stand-in for the hosting platform's work units: opens and closes managed work units on one realm.
package com.drarara.commons.mda.workunit;

public class WorkUnitMgr {
	private final IWorkUnitFactory realm;

	public WorkUnitMgr(IWorkUnitFactory pRealm) {
		realm = pRealm;
	}

	public WorkUnit createWorkUnit(String pUser, Object pContext) {
		return (WorkUnit) realm.createWorkUnit(pUser, pContext);
	}

	public void closeWorkUnit(WorkUnit pWorkUnit) {
		pWorkUnit.close();
	}
}
