// Stand-in for the hosting platform's collection utilities: sorted copies of collections.
package com.drarara.commons.util.collections;

import java.util.*;

public class ListUtil {
	public static <T> List<T> sortedCopy(Collection<? extends T> items, Comparator<? super T> comparator) {
		List<T> copy = new ArrayList<>(items);
		copy.sort(comparator);
		return copy;
	}
}
