// Stand-in for the hosting platform's model-based web services: answers any request with what reached it, in the model's namespace.
package com.drarara.commons.ws.generic;

import com.drarara.platform.data.ws.WSDataManagerFactory;
import com.drarara.platform.runtime.security.DataSecurityContextProvider;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;

@WebServiceProvider
@ServiceMode(Service.Mode.MESSAGE)
public class WSModelBasedService implements Provider<SOAPMessage> {
	private final WebServiceModel model;
	private final Map<Object, Object> parameters;

	public WSModelBasedService(WebServiceModel pModel, Map<Object, Object> pParameters) {
		model = pModel;
		parameters = pParameters;
	}

	/** @return the model's namespace and service name, which the service is published under */
	public QName getServiceQName() {
		return new QName(model.getNamespace(), model.getServiceName());
	}

	/**
	 * @return a body element {namespace}&lt;service name&gt;Response holding e.g.
	 *         "service=Customer; dataEdition=loc/0.1; user=alice; roles=[..]; modelVariables={..}", with
	 *         "; loadsInto=loc/0 open" after the data edition for an integration load model
	 */
	@Override
	public SOAPMessage invoke(SOAPMessage pRequest) {
		WSDataManagerFactory dataManagers = (WSDataManagerFactory) parameters.get(WSDataManagerFactory.class);
		DataSecurityContextProvider securityContexts = (DataSecurityContextProvider) parameters.get(DataSecurityContextProvider.class);
		try {
			SOAPMessage response = MessageFactory.newInstance().createMessage();
			response.getSOAPBody().addBodyElement(new QName(model.getNamespace(), model.getServiceName() + "Response", "ns"))
					.addTextNode("service=" + model.getServiceName() + "; dataEdition="
							+ dataManagers.getDefaultDataManager().getDataEditionID()
							+ (model.getLoadTarget() == null ? "" : "; loadsInto=" + model.getLoadTarget()) + "; "
							+ securityContexts.getSecurityContext());
			return response;
		} catch (SOAPException e) {
			throw new WebServiceException(e);
		}
	}
}
