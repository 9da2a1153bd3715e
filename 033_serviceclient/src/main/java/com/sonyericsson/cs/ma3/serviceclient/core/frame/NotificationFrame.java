package com.sonyericsson.cs.ma3.serviceclient.core.frame;

/**
 * One outgoing frame of {@link FrameCodec}: the start mark 'N', the count of the command and
 * payload bytes (two bytes, high first), the command byte, the payload and the XOR of the command
 * and payload bytes.
 */
public class NotificationFrame {

    private byte command;

    private byte[] payload = new byte[0];

    private byte checksum;

    public void setCommand(final byte command) {
        this.command = command;
    }

    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    /**
     * Computes the checksum over the command and the payload as they are now.
     */
    public void seal() {
        byte xor = command;
        for (byte b : payload) {
            xor ^= b;
        }
        checksum = xor;
    }

    public byte[] toBytes() {
        int count = 1 + payload.length;
        byte[] frame = new byte[count + 4];
        frame[0] = FrameCodec.START_MARK;
        frame[1] = (byte) ((count >> 8) & 255);
        frame[2] = (byte) (count & 255);
        frame[3] = command;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = checksum;
        return frame;
    }
}
