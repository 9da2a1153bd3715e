package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * An error in the command protocol spoken with a device over its communication channel.
 */
public class ProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Flow switch read by the senders' loops. */
    public static boolean flowFlag;

    /** Debug switch read by the chunk encoders. */
    public static boolean debug;

    public ProtocolException(String message) {
        super(message);
    }
}
