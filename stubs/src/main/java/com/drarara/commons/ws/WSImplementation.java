// Stand-in for the hosting platform's WS export: one web service implementation, its alias and its handlers.
package com.drarara.commons.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;
import javax.xml.ws.handler.Handler;

public class WSImplementation {
	final String alias;
	final Class<?> sei;
	final Object implementor;
	final List<Handler<?>> handlers = new ArrayList<>();
	boolean deprecated;
	// set by WSExporter while published
	Endpoint endpoint;

	public WSImplementation(String pAlias, Class<?> pSei, Object pImplementor) {
		alias = pAlias;
		sei = pSei;
		implementor = pImplementor;
	}

	public void addHandler(Handler<?> pHandler) {
		handlers.add(pHandler);
	}

	public void setDeprecated(boolean pDeprecated) {
		deprecated = pDeprecated;
	}
}
