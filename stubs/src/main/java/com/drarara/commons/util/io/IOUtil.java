// Stand-in for the hosting platform's I/O utilities: closing without failing.
package com.drarara.commons.util.io;

import java.io.*;

public class IOUtil {
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (IOException ignored) {
		}
	}
}
