// Stand-in for the hosting platform's activation utilities: a read-only DataSource over a byte array.
package com.drarara.commons.util.activation;

import java.io.*;
import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
	private final byte[] data;

	public ByteArrayDataSource(byte[] data) { this.data = data; }

	public InputStream getInputStream() { return new ByteArrayInputStream(data); }
	public OutputStream getOutputStream() throws IOException { throw new IOException("read-only data source"); }
	public String getContentType() { return "application/octet-stream"; }
	public String getName() { return ""; }
}
