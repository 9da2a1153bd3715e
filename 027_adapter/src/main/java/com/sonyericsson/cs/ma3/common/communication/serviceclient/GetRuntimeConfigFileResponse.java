/*
 * Returns the configuration file as bytes with its int format, long version and a MAC byte array;
 * all four are set in the constructor and read through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The runtime configuration file, its format, version and MAC.
 */
public class GetRuntimeConfigFileResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Same int type as the format in GetRuntimeConfigFileRequest, so a caller can compare it with
     * the format it asked for.
     */
    private int aFormat;

    private long aVersion;

    private byte[] aConfigFile;

    private byte[] aMAC;

    /**
     * Both byte arrays are stored by reference as received.
     */
    public GetRuntimeConfigFileResponse(int format, long version, byte[] configFile, byte[] mAC) {
        aFormat = format;
        aVersion = version;
        aConfigFile = configFile;
        aMAC = mAC;
    }

    public int getFormat() {
        return aFormat;
    }

    public long getVersion() {
        return aVersion;
    }

    public byte[] getConfigFile() {
        return aConfigFile;
    }

    public byte[] getMAC() {
        return aMAC;
    }
}
