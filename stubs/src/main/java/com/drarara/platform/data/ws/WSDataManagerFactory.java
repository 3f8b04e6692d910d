// Stand-in for the hosting platform's WS data managers: keeps what it would build them from; its data managers name its data edition.
package com.drarara.platform.data.ws;

import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessParser;
import com.drarara.mdm.runtime.platform.DataEditionID;
import com.drarara.platform.data.core.datamgr.IDataManager;
import com.drarara.platform.language.semql.functions.IFunctionProvider;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import javax.sql.DataSource;

public class WSDataManagerFactory {
	private final DataEditionID dataEditionID;
	private final DataSource dataSource;
	private final IDataAccessModel dataAccessModel;
	private final IFunctionProvider functionProvider;
	private final ThreadLocalDataSecurityContextProvider securityContexts;
	private final IDataAccessParser dataAccessParser;

	public WSDataManagerFactory(DataEditionID pDataEditionID, DataSource pDataSource, IDataAccessModel pDataAccessModel,
			IFunctionProvider pFunctionProvider, ThreadLocalDataSecurityContextProvider pSecurityContexts,
			IDataAccessParser pDataAccessParser) {
		dataEditionID = pDataEditionID;
		dataSource = pDataSource;
		dataAccessModel = pDataAccessModel;
		functionProvider = pFunctionProvider;
		securityContexts = pSecurityContexts;
		dataAccessParser = pDataAccessParser;
	}

	public IDataManager getDefaultDataManager() {
		return () -> dataEditionID;
	}
}
