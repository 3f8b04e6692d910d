// Stand-in for the hosting platform's object utilities: compares beans by a property read through its getter.
package com.drarara.commons.util.lang;

import java.util.Comparator;

public class ObjectUtils {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Comparator<T> propertyComparator(String property) {
		String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Comparator<Comparable> values = Comparator.nullsFirst(Comparator.naturalOrder());
		return (a, b) -> values.compare(read(a, getter), read(b, getter));
	}

	@SuppressWarnings("rawtypes")
	private static Comparable read(Object bean, String getter) {
		try {
			return (Comparable) bean.getClass().getMethod(getter).invoke(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot read " + getter + " of " + bean, e);
		}
	}
}
