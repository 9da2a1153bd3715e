/*
 * Declares detecting a FileType from an input stream, which may throw IOException.
 */
package com.sonyericsson.cs.ma.fileinfo;

import java.io.IOException;
import java.io.InputStream;

public interface ParserFactory {
	public FileType detect(InputStream stream) throws IOException;
}
