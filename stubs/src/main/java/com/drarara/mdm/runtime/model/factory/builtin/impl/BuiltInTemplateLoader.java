// Stand-in for the hosting platform's template loader: the JAXB context of its templates, built on first use.
package com.drarara.mdm.runtime.model.factory.builtin.impl;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

public enum BuiltInTemplateLoader {
	INSTANCE;

	@XmlRootElement
	public static class BuiltInTemplate {
		public String name;
	}

	private JAXBContext jaxbContext;

	public synchronized JAXBContext getJaxbContext() {
		if (jaxbContext == null) {
			try {
				jaxbContext = JAXBContext.newInstance(BuiltInTemplate.class);
			} catch (JAXBException e) {
				throw new RuntimeException(e);
			}
		}
		return jaxbContext;
	}
}
