/*
 * Root of the XML document, holding a version and the list of file entries. Its getters map a
 * missing version to an empty string and a missing list to an empty one.
 */
package com.sonyericsson.cs.ma3.targetapps;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Target application descriptor for XmlApplicationFileStore.
 *
 */
@XStreamAlias("target-application")
public class TargetApplication {

    @XStreamAlias("version")
    private String version;

    /**
     * Implicit, so each file element sits directly inside target-application with no wrapping list
     * element.
     */
    @XStreamImplicit(itemFieldName = "file")
    private List<FileEntry> files;

    public TargetApplication(String version, List<FileEntry> files) {
        this.version = version;
        this.files = files;
    }

    public void setFiles(List<FileEntry> applicationFiles) {
        this.files = applicationFiles;
    }

    public String getVersion() {
        return (version == null) ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The empty list returned for null is new on each call and not stored, so adding to it does
     * not change this object.
     */
    public List<FileEntry> getFiles() {
        return (files == null) ? new ArrayList<FileEntry>() : files;
    }
}
