package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * Gives a service the protocol it talks to the phone with.
 */
public interface ProtocolFactory {

    /** @return the protocol of the type, talking on the phone's channel */
    <T> T getProtocol(Class<T> type);
}
