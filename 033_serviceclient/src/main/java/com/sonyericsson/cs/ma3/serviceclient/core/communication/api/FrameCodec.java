package com.sonyericsson.cs.ma3.serviceclient.core.communication.api;

/**
 * The frames of a phone's protocol as the script engine sends them: open the link, write a frame,
 * or write one and take the answer. Failures are reported as false or null, never thrown.
 */
public interface FrameCodec {

    /** @return true if the link is open */
    boolean open();

    /** @return the answer to the frame, null if the exchange failed */
    byte[] exchange(byte[] data);

    /** @return true if the frame was written */
    boolean write(byte[] data);
}
