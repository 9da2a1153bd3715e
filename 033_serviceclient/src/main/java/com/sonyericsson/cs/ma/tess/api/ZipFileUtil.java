package com.sonyericsson.cs.ma.tess.api;

import java.io.IOException;
import java.util.List;

/**
 * Reads the entries of zipped files a service is given.
 */
public interface ZipFileUtil {

    /** @return the names of the entries of the zipped file */
    List<String> getEntryNames(TessFile file) throws IOException;
}
