package com.sonyericsson.cs.ma3.core.update.manifest;

import com.sonyericsson.cs.ma3.client.manifest.ManifestFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.LinkedList;
import java.util.List;

class ManifestData implements UpdateManifest {

    private final List<DataApplicationFile> applicationFiles;
    private final List<ManifestFile> entries;
    private final String version;

    public ManifestData(List<DataApplicationFile> applicationFiles, List<ManifestFile> entries) {
        this.applicationFiles = applicationFiles;
        this.entries = entries;
        this.version = "";
    }

    public ManifestData(List<DataApplicationFile> applicationFiles, List<ManifestFile> entries, String version) {
        this.applicationFiles = applicationFiles;
        this.entries = entries;
        this.version = version;
    }

    @Override
    public List<ManifestFile> getEntries() {
        return filterEntries(entries);
    }

    @Override
    public long getSize() {
        long size = 0l;
        List<ManifestFile> entries = getEntries();
        for (ManifestFile entry : entries) {
            size += entry.getSize();
        }
        return size;
    }

    List<ManifestFile> filterEntries(List<ManifestFile> filesToEvaluate) {
        List<ManifestFile> filesToDownload = new LinkedList<ManifestFile>();

        for (ManifestFile fileToEdit : filesToEvaluate) {
            DataApplicationFile localApplicationFile = findApplicationFile(applicationFiles, fileToEdit.getName(),
                    fileToEdit.getPath());
            if (localApplicationFile == null || !localApplicationFile.aVersion.equals(fileToEdit.getVersion())) {
                filesToDownload.add(fileToEdit);
            }
        }

        for (DataApplicationFile iLocalFile : applicationFiles) {
            ManifestFile updateEntry = findEntry(filesToEvaluate, iLocalFile.aName, iLocalFile.aPath);
            if (updateEntry == null) {
                ManifestFile localEntry = new ManifestFile(iLocalFile.aName, iLocalFile.aPath);
                filesToDownload.add(localEntry);
            }
        }
        return filesToDownload;
    }

    DataApplicationFile findApplicationFile(List<DataApplicationFile> iLocalFiles, String pModelName, String pPath) {
        for (DataApplicationFile iLocalFile : iLocalFiles) {
            if (iLocalFile.aName.equals(pModelName) && iLocalFile.aPath.equals(pPath)) {
                return iLocalFile;
            }
        }

        return null;
    }

    ManifestFile findEntry(List<ManifestFile> iEntries, String pModelName, String pPath) {
        for (ManifestFile iEntry : iEntries) {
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
