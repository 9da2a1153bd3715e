/*
 * Implemented by LineResponseParser: a caller reads the tag first, then each entry's size and its
 * data.
 */
package com.sonyericsson.cs.ma.fileinfo;

import java.io.IOException;

public interface DataSource {
	public int readTag() throws ResponseException, IOException;
	public long readSize() throws ResponseException, IOException;
	public byte[] readData() throws ResponseException, IOException;
}
