// Stand-in for the hosting platform's data edition manager: switches data edition status and closes an edition into a new one in the repository.
package com.drarara.platform.md.core.dataedition;

import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.IWorkUnitFactory;
import com.drarara.commons.util.progress.LazySemProgressMonitor;
import com.drarara.mdm.backend.runtime.models.IRuntimeModelsFactory;
import com.drarara.platform.repository.core.workunit.RepositoryWorkUnit;
import com.drarara.platform.repository.domain.repository.DataEdition;
import com.drarara.platform.repository.domain.repository.DataEditionStatus;
import com.drarara.platform.repository.domain.repository.IntegrationBatch;
import com.drarara.platform.repository.domain.repository.ModelEdition;
import com.drarara.platform.server.Repository;

import java.util.Date;
import java.util.UUID;

public class DataEditionManager {
	private final IWorkUnitFactory workUnitFactory;
	private final String user;

	public DataEditionManager(IWorkUnitFactory pWorkUnitFactory, String pUser) {
		workUnitFactory = pWorkUnitFactory;
		user = pUser;
	}

	public void switchToMaintenance(IDValue pDataEdition, boolean pWait) {
		setStatus(pDataEdition, DataEditionStatus.MAINTENANCE);
	}

	public void switchToOpen(IDValue pDataEdition) {
		setStatus(pDataEdition, DataEditionStatus.OPEN);
	}

	private void setStatus(IDValue pDataEdition, DataEditionStatus pStatus) {
		IWorkUnit unit = workUnitFactory.createWorkUnit(user);
		try {
			unit.getObjectByID(DataEdition.class, pDataEdition).status = pStatus;
			unit.persist();
		} finally {
			unit.close();
		}
	}

	/**
	 * Closes the edition and creates the next one on its branch.
	 * @return the new edition's ID, null (nothing changed) while an integration batch of the edition runs.
	 */
	public IDValue closeAndCreate(IDValue pDataEdition, IDValue pDeployedModelEdition, String pDescription,
			IRuntimeModelsFactory pRuntimeModelsFactory, LazySemProgressMonitor pMonitor) {
		IWorkUnit unit = workUnitFactory.createWorkUnit(user);
		try {
			synchronized (Repository.get()) {
				DataEdition edition = unit.getObjectByID(DataEdition.class, pDataEdition);
				for (IntegrationBatch batch : unit.getObjects(IntegrationBatch.class, null)) {
					if ("RUNNING".equals(batch.status) && edition.getDataLocationName().equals(batch.dataLocation)
							&& edition.getBranchID() == batch.branchID && edition.getEditionID() == batch.editionID) {
						return null;
					}
				}
				Date now = new Date();
				edition.status = DataEditionStatus.CLOSED;
				edition.updateDate = now;
				DataEdition created = new DataEdition();
				created.internalID = UUID.randomUUID();
				created.editionID = edition.getDataBranch().getLatestDataEdition().getEditionID() + 1;
				created.status = DataEditionStatus.OPEN;
				created.description = pDescription;
				created.creationDate = now;
				created.updateDate = now;
				created.setModelEdition(unit.getObjectByID(ModelEdition.class, pDeployedModelEdition));
				edition.getDataBranch().addDataEdition(created);
				((RepositoryWorkUnit) unit).add(created);
				unit.persist();
				return created.getIDValue();
			}
		} finally {
			unit.close();
		}
	}
}
