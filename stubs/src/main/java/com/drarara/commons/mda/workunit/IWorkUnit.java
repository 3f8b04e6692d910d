// Stand-in for the hosting platform's work units: a unit of work on a realm's objects.
package com.drarara.commons.mda.workunit;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.objmgr.PropFilter;

import java.util.Collection;

public interface IWorkUnit {
	<T> Collection<T> getObjects(Class<T> pClass, PropFilter pFilter);

	<T> T getObjectByID(Class<T> pClass, IDValue pID);

	void persist();

	void close();
}
