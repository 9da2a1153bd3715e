package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * Names of the locally stored blobs.
 */
public final class BlobNames {

    private BlobNames() {
    }

    /**
     * @return the name of the blob holding the image of the given icon version
     */
    public static String forIcon(long iconId, long lastUpdated) {
        return iconId + "_" + lastUpdated;
    }
}
