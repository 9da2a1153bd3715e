/*
 * Carries one icon with its image as a serializable value whose fields stay public and mutable.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An icon: its id, name, image bytes and last update time.
 */
public class DataIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aIconId;

    public String aIconName;

    /**
     * The image bytes are kept as the array given to the constructor, so later changes to that
     * array show here.
     */
    public byte[] aIconFile;

    public long aIconLastUpdated;

    public DataIcon(long aIconId, String aIconName, byte[] aIconFile, long aIconLastUpdated) {
        this.aIconId = aIconId;
        this.aIconName = aIconName;
        this.aIconFile = aIconFile;
        this.aIconLastUpdated = aIconLastUpdated;
    }

    public long getIconId() {
        return aIconId;
    }
}
