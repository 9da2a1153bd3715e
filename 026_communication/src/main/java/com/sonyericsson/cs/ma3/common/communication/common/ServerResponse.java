/*
 * Base of every server response: it carries a client build timestamp and a request number, both 0
 * until set, and is serializable.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ServerResponse implements Serializable {
    private static final long serialVersionUID = 8979552988159340954L;
    private long aLatestClientBuildTimestamp;
    private long aHttpRequestNumber;

    /**
     * Static, so it is not serialized and is shared by all responses in the JVM;
     * RegistrationInfoCipher reads and increments it.
     */
    public static int cryptoCallCount = 0;

    public long getLatestClientBuildTimestamp() {
        return aLatestClientBuildTimestamp;
    }

    public void setLatestClientBuildTimestamp(long latestClientBuildTimestamp) {
        aLatestClientBuildTimestamp = latestClientBuildTimestamp;
    }

    public void setHttpRequestNumber(long httpRequestNumber) {
        aHttpRequestNumber = httpRequestNumber;
    }

    public long getHttpRequestNumber() {
        return aHttpRequestNumber;
    }
}
