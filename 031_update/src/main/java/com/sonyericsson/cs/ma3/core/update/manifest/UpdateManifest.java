/*
 * A set of update files, their combined size, and the manifest version.
 */
package com.sonyericsson.cs.ma3.core.update.manifest;

import com.sonyericsson.cs.ma3.targetapps.FileEntry;

import java.util.List;

public interface UpdateManifest {

    List<FileEntry> getEntries();

    long getSize();

    String getVersion();
}
