// Stand-in for the hosting platform's object manager: matches objects whose bean property equals a value.
package com.drarara.commons.mda.objmgr;

import java.util.Objects;

public class PropFilter {
	private final String property;
	private final Object value;

	public PropFilter(String pProperty, Object pValue) {
		property = pProperty;
		value = pValue;
	}

	public boolean matches(Object pObject) {
		String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			return Objects.equals(pObject.getClass().getMethod(getter).invoke(pObject), value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + property + " on " + pObject.getClass(), e);
		}
	}
}
