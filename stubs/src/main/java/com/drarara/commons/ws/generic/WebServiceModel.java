// Stand-in for the hosting platform's generic WS models: the service name and namespace a model-based service answers under, and where an integration load model loads.
package com.drarara.commons.ws.generic;

public class WebServiceModel {
	private final String serviceName;
	private final String namespace;
	private final String loadTarget;

	public WebServiceModel(String pServiceName, String pNamespace) {
		this(pServiceName, pNamespace, null);
	}

	/** @param pLoadTarget e.g. "CustomerData/0 open": data location, branch and data edition status an integration load goes to */
	public WebServiceModel(String pServiceName, String pNamespace, String pLoadTarget) {
		serviceName = pServiceName;
		namespace = pNamespace;
		loadTarget = pLoadTarget;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getNamespace() {
		return namespace;
	}

	/** @return null for a model that loads nothing */
	public String getLoadTarget() {
		return loadTarget;
	}
}
