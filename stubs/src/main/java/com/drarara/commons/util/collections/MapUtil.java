// Stand-in for the hosting platform's collection utilities: copies a Dictionary into a Map.
package com.drarara.commons.util.collections;

import java.util.*;

public class MapUtil {
	public static <K, V> Map<K, V> asMap(Dictionary<K, V> dictionary) {
		Map<K, V> map = new HashMap<>();
		for (K key : Collections.list(dictionary.keys()))
			map.put(key, dictionary.get(key));
		return map;
	}
}
