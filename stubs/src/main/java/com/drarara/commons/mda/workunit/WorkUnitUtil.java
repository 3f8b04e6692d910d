// Stand-in for the hosting platform's work units: query helpers.
package com.drarara.commons.mda.workunit;

import com.drarara.commons.mda.objmgr.PropFilter;

import java.util.Collection;

public class WorkUnitUtil {
	/**
	 * @return the only matching object, null when none matches.
	 */
	public static <T> T getUniqueObject(IWorkUnit pUnit, Class<T> pClass, PropFilter pFilter) {
		Collection<T> objects = pUnit.getObjects(pClass, pFilter);
		if (objects.size() > 1) {
			throw new IllegalStateException(objects.size() + " objects match for " + pClass.getSimpleName());
		}
		return objects.isEmpty() ? null : objects.iterator().next();
	}
}
