// Stand-in for the hosting platform's integration load submission: numbers each submitted load of a data location.
package com.drarara.platform.integration.submit;

import java.util.concurrent.atomic.AtomicLong;

import javax.sql.DataSource;

public class IntegrationLoadService implements IIntegrationLoadService {
	private final DataSource repositoryDataSource;
	private final AtomicLong loads = new AtomicLong();

	public IntegrationLoadService(DataSource pRepositoryDataSource) {
		repositoryDataSource = pRepositoryDataSource;
	}

	/** @return e.g. "loc/LOAD_PROGRAM#3" for the third load this service took */
	@Override
	public String submitLoad(String pDataLocationName, String pProgramName) {
		return pDataLocationName + "/" + pProgramName + "#" + loads.incrementAndGet();
	}
}
