// Stand-in for the hosting platform's argument checks.
package com.drarara.commons.util.lang;

public class Assert {
	public static <T> T assertArgumentNotNull(T argument, String name) {
		if (argument == null) throw new IllegalArgumentException("Argument " + name + " must not be null");
		return argument;
	}
}
