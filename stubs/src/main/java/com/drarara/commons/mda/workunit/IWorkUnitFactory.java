// Stand-in for the hosting platform's work units: creates work units for a user.
package com.drarara.commons.mda.workunit;

public interface IWorkUnitFactory {
	IWorkUnit createWorkUnit(String pUser);

	IWorkUnit createWorkUnit(String pUser, Object pContext);
}
