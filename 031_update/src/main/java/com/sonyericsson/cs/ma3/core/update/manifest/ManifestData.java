/*
 * Works out which files an update must handle by comparing a downloaded list of file entries with
 * the locally installed application files, matching them on name and path. A remote entry is kept
 * when it has no local match or the versions differ. A local file missing from the remote list is
 * added as a new name-and-path entry. The result is computed again on every getEntries or getSize
 * call and is never cached, so it always reflects the lists held by this object.
 */
package com.sonyericsson.cs.ma3.core.update.manifest;

import com.sonyericsson.cs.ma3.targetapps.FileEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.LinkedList;
import java.util.List;

class ManifestData implements UpdateManifest {

    private final List<DataApplicationFile> applicationFiles;
    private final List<FileEntry> entries;
    private final String version;

    /**
     * Leaves the version empty, for callers that have no manifest version.
     */
    public ManifestData(List<DataApplicationFile> applicationFiles, List<FileEntry> entries) {
        this.applicationFiles = applicationFiles;
        this.entries = entries;
        this.version = "";
    }

    public ManifestData(List<DataApplicationFile> applicationFiles, List<FileEntry> entries, String version) {
        this.applicationFiles = applicationFiles;
        this.entries = entries;
        this.version = version;
    }

    @Override
    public List<FileEntry> getEntries() {
        // Builds a fresh filtered list on each call, so changes to the backing lists show up in
        // the next result.
        return filterEntries(entries);
    }

    @Override
    public long getSize() {
        // Sums the sizes of the filtered list, not the full remote list, so unchanged files add
        // nothing.
        long size = 0l;
        List<FileEntry> entries = getEntries();
        for (FileEntry entry : entries) {
            size += entry.getSize();
        }
        return size;
    }

    /**
     * Example: remote A(v2), B(v1) against local A(v1), C gives A (version differs), B (no local
     * match), then a new entry for C (not in the remote list), so the result is [A, B, C]. Remote
     * entries come first, then local-only ones.
     */
    List<FileEntry> filterEntries(List<FileEntry> filesToEvaluate) {
        List<FileEntry> filesToDownload = new LinkedList<FileEntry>();

        for (FileEntry fileToEdit : filesToEvaluate) {
            DataApplicationFile localApplicationFile = findApplicationFile(applicationFiles, fileToEdit.getName(),
                    fileToEdit.getPath());
            // When a match is found, its aVersion must be non-null, because equals is called on
            // it.
            if (localApplicationFile == null || !localApplicationFile.aVersion.equals(fileToEdit.getVersion())) {
                filesToDownload.add(fileToEdit);
            }
        }

        // Local files that the remote list no longer names are still returned, as new entries
        // built from their name and path only.
        for (DataApplicationFile iLocalFile : applicationFiles) {
            FileEntry updateEntry = findEntry(filesToEvaluate, iLocalFile.aName, iLocalFile.aPath);
            if (updateEntry == null) {
                FileEntry localEntry = new FileEntry(iLocalFile.aName, iLocalFile.aPath);
                filesToDownload.add(localEntry);
            }
        }
        return filesToDownload;
    }

    /**
     * Returns the first match only, so a later duplicate name and path is never seen.
     */
    DataApplicationFile findApplicationFile(List<DataApplicationFile> iLocalFiles, String pModelName, String pPath) {
        for (DataApplicationFile iLocalFile : iLocalFiles) {
            if (iLocalFile.aName.equals(pModelName) && iLocalFile.aPath.equals(pPath)) {
                return iLocalFile;
            }
        }

        return null;
    }

    FileEntry findEntry(List<FileEntry> iEntries, String pModelName, String pPath) {
        for (FileEntry iEntry : iEntries) {
            if (iEntry.getName().equals(pModelName) && iEntry.getPath().equals(pPath)) {
                return iEntry;
            }
        }

        return null;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
