// Stand-in for the hosting platform's model-specific WS models: service name and namespace of a model edition's services.
package com.drarara.platform.data.ws.specific;

import com.drarara.commons.ws.generic.WebServiceModel;
import com.drarara.mdm.runtime.model.dataaccess.IDataAccessModel;

public class SpecificWSModelBuilder {
	private final String modelName;
	private final long branchID;
	private final long editionID;
	private final IDataAccessModel dataAccessModel;
	private final boolean includeModelEditionIDInNamespace;
	private final String dataLocationName;
	private final long dataBranchID;
	private final boolean dataEditionClosed;

	public SpecificWSModelBuilder(String pModelName, long pBranchID, long pEditionID, IDataAccessModel pDataAccessModel,
			boolean pIncludeModelEditionIDInNamespace) {
		this(pModelName, pBranchID, pEditionID, pDataAccessModel, pIncludeModelEditionIDInNamespace, null, 0, false);
	}

	public SpecificWSModelBuilder(String pModelName, long pBranchID, long pEditionID, IDataAccessModel pDataAccessModel,
			boolean pIncludeModelEditionIDInNamespace, String pDataLocationName, long pDataBranchID, boolean pDataEditionClosed) {
		modelName = pModelName;
		branchID = pBranchID;
		editionID = pEditionID;
		dataAccessModel = pDataAccessModel;
		includeModelEditionIDInNamespace = pIncludeModelEditionIDInNamespace;
		dataLocationName = pDataLocationName;
		dataBranchID = pDataBranchID;
		dataEditionClosed = pDataEditionClosed;
	}

	public WebServiceModel createGlobalWSModel(String pServiceName) {
		return new WebServiceModel(pServiceName, getNamespace());
	}

	public WebServiceModel createIntegrationLoadWSModel(String pServiceName) {
		return new WebServiceModel(pServiceName, getNamespace(), dataLocationName + "/" + dataBranchID + (dataEditionClosed ? " closed" : " open"));
	}

	/** @return e.g. http://www.drarara.com/xml/ws/1.0/data/Customer, with "/0.1" after it when the model edition ID is included */
	private String getNamespace() {
		return "http://www.drarara.com/xml/ws/1.0/data/" + modelName
				+ (includeModelEditionIDInNamespace ? "/" + branchID + "." + editionID : "");
	}
}
