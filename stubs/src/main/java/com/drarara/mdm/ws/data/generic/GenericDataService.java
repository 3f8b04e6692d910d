// Stand-in for the hosting platform's generic data web service of a data edition: one operation.
package com.drarara.mdm.ws.data.generic;

import javax.jws.WebService;

@WebService(name = "GenericDataService", targetNamespace = "http://www.drarara.com/xml/ws/1.0/data/GenericDataService")
public interface GenericDataService {
	/** @return what reached the service: the model, the data edition and the request's data security context. */
	String describe();
}
