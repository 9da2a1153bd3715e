package com.sonyericsson.cs.ma3.serviceclient.core.frame;

import java.util.Hashtable;

/**
 * Named byte arrays kept by a script session.
 */
public class ByteArrayStore extends Hashtable<String, byte[]> {

    private static final long serialVersionUID = 1L;

    /** Shared debug switch read by the frame codec. */
    public static int flag;

    public byte[] getValue(String name) {
        return get(name);
    }
}
