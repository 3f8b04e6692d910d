// Stand-in for the hosting platform's OSGi utilities: class loader switching and the framework stopping flag.
package com.drarara.commons.util.osgi;

import java.util.concurrent.Callable;

public class OsgiUtil {
	private static volatile boolean frameworkStopping;

	/** Runs the call with the given thread context class loader, then restores the previous one. */
	public static <T> T execWithClassloader(ClassLoader classLoader, Callable<T> call) throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(classLoader);
		try {
			return call.call();
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

	public static boolean isFrameworkStopping() {
		return frameworkStopping;
	}

	/** Set by the start when the framework shuts down. */
	public static void setFrameworkStopping(boolean stopping) {
		frameworkStopping = stopping;
	}
}
