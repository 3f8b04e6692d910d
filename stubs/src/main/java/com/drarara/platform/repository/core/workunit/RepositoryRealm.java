// Stand-in for the hosting platform's repository realm: work units over the shared repository store.
package com.drarara.platform.repository.core.workunit;

import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.ModelEdition;
import com.drarara.platform.server.Repository;

public class RepositoryRealm implements IWorkUnitFactory {
	public static final String REALM_ID = "com.drarara.mda.realm.repository";

	private final Repository repository;

	public RepositoryRealm(Repository pRepository) {
		repository = pRepository;
	}

	public Repository getRepository() {
		return repository;
	}

	@Override
	public IWorkUnit createWorkUnit(String pUser) {
		return new RepositoryWorkUnit(repository, pUser);
	}

	@Override
	public IWorkUnit createWorkUnit(String pUser, Object pContext) {
		return createWorkUnit(pUser);
	}

	public static DataEdition getDataEditionByFunctionalID(IWorkUnit pUnit, String pDataLocationName, long pBranchID, long pEditionID) {
		for (DataEdition edition : pUnit.getObjects(DataEdition.class, null)) {
			if (edition.getDataLocationName().equals(pDataLocationName) && edition.getBranchID() == pBranchID
					&& edition.getEditionID() == pEditionID) {
				return edition;
			}
		}
		return null;
	}

	public static ModelEdition getModelEditionByFunctionalID(IWorkUnit pUnit, String pModelName, long pBranchID, long pEditionID) {
		for (ModelEdition edition : pUnit.getObjects(ModelEdition.class, null)) {
			if (edition.getModelName().equals(pModelName) && edition.getBranchID() == pBranchID
					&& edition.getEditionID() == pEditionID) {
				return edition;
			}
		}
		return null;
	}
}
