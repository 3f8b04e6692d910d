// Stand-in for the hosting platform's admin WS contract: JAXB factory of its types.
package com.drarara.mdm.ws.admin;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public PurgeResponseType createPurgeResponseType() {
		return new PurgeResponseType();
	}
}
