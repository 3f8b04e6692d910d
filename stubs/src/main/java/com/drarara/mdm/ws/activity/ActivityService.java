// Stand-in for the hosting platform's activity web service of a data edition: one operation.
package com.drarara.mdm.ws.activity;

import javax.jws.WebService;

@WebService(name = "ActivityService", targetNamespace = "http://www.drarara.com/xml/ws/1.0/data/ActivityService")
public interface ActivityService {
	/** @return what reached the service: the model, the data edition and the request's data security context. */
	String describe();
}
