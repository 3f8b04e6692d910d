// Stand-in for the hosting platform's generic WS models: the service name and namespace a model-based service answers under.
package com.drarara.commons.ws.generic;

public class WebServiceModel {
	private final String serviceName;
	private final String namespace;

	public WebServiceModel(String pServiceName, String pNamespace) {
		serviceName = pServiceName;
		namespace = pNamespace;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getNamespace() {
		return namespace;
	}
}
