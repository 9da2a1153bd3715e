package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * Gives a service the protocols it talks to the phone with. Services declare it for injection; the client registers an adapter for it.
 */
public interface ProtocolFactory {
}
