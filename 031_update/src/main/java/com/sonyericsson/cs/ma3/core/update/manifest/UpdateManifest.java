package com.sonyericsson.cs.ma3.core.update.manifest;

import com.sonyericsson.cs.ma3.client.manifest.ManifestFile;

import java.util.List;

public interface UpdateManifest {

    List<ManifestFile> getEntries();

    long getSize();

    String getVersion();
}
