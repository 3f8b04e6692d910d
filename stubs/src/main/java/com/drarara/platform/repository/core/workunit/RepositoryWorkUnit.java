// Stand-in for the hosting platform's work units: one unit of work on the shared repository store, unusable once closed.
package com.drarara.platform.repository.core.workunit;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.objmgr.MDAObject;
import com.drarara.commons.mda.objmgr.PropFilter;
import com.drarara.commons.mda.workunit.WorkUnit;
import com.drarara.platform.server.Repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RepositoryWorkUnit implements WorkUnit {
	private final Repository repository;
	private final String user;
	private boolean closed;

	public RepositoryWorkUnit(Repository pRepository, String pUser) {
		repository = pRepository;
		user = pUser;
	}

	public String getUser() {
		return user;
	}

	@Override
	public <T> Collection<T> getObjects(Class<T> pClass, PropFilter pFilter) {
		checkOpen();
		List<T> result = new ArrayList<>();
		synchronized (repository) {
			for (MDAObject object : repository.getStore()) {
				if (pClass.isInstance(object) && (pFilter == null || pFilter.matches(object))) {
					result.add(pClass.cast(object));
				}
			}
		}
		return result;
	}

	@Override
	public <T> T getObjectByID(Class<T> pClass, IDValue pID) {
		for (T object : getObjects(pClass, null)) {
			if (((MDAObject) object).getIDValue().equals(pID)) {
				return object;
			}
		}
		return null;
	}

	public void add(MDAObject pObject) {
		checkOpen();
		synchronized (repository) {
			repository.getStore().add(pObject);
		}
	}

	public void remove(MDAObject pObject) {
		checkOpen();
		synchronized (repository) {
			repository.getStore().remove(pObject);
		}
	}

	/** Objects are shared, so their changes are already visible: this only checks the unit is open. */
	@Override
	public void persist() {
		checkOpen();
	}

	@Override
	public void close() {
		closed = true;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("Work unit of " + user + " is closed");
		}
	}
}
