package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * Builds the request frames of the command channel.
 */
public final class CommandBuilder {

    private CommandBuilder() {
    }

    /**
     * @param type the frame type
     * @param messageType the kind of message requested, the frame's only payload byte
     * @return the request frame
     */
    public static Frame createFrame(byte type, byte messageType) {
        return new Frame(type, new byte[] { messageType });
    }
}
