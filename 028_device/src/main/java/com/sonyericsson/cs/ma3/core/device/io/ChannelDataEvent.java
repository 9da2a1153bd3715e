package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Instances of this class represents one "chunk" of information exchanged in either direction
 * over a {@link GenericCommunicationChannel}. The data in each event is associated with a time stamp
 * and if it was received from a device or written to a device (the alternative direction is
 * represented with static integer values in this class).
 */
@PublicApi
public class ChannelDataEvent {
    /**
     * Used to indicate that an event carries information read from a device.
     */
    public static final int DATA_DIRECTION_READ = 0;
    /**
     * Used to indicate that an event carries information previously written to a device.
     * Should be used from within the Core only.
     */
    protected static final int DATA_DIRECTION_WRITE = 1;

    private long timeStamp = -1;
    private int direction = -1;
    private byte[] data = new byte[0];
    private static final String errorMessage;

    static {
        // decode the obfuscated message
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    @SuppressWarnings("unused")
    private ChannelDataEvent() {
    }

    /**
     * Constructor for new events dependent on environment to be created.
     *
     * @param timeStamp The event time stamp.
     * @param data      The data for the event.
     * @param direction The direction indication.
     */
    protected ChannelDataEvent(final long timeStamp, final byte[] data, final int direction) {
        this();
        if (direction == DATA_DIRECTION_READ || direction == DATA_DIRECTION_WRITE) {
            setTimeStamp(timeStamp);
            setData(data);
            setDirection(direction);
        } else {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Constructor for new events independent on environment to be created.
     *
     * @param data      The data for the event.
     * @param direction The direction indication.
     */
    public ChannelDataEvent(final byte[] data, final int direction) {
        this();
        if (direction == DATA_DIRECTION_READ || direction == DATA_DIRECTION_WRITE) {
            setTimeStamp(System.nanoTime());
            setData(data);
            setDirection(direction);
        } else {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Set the direction indication.
     *
     * @param direction The direction indication.
     */
    private void setDirection(final int direction) {
        this.direction = direction;
    }

    /**
     * Get the direction indication for the event.
     *
     * @return The direction.
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Set the data carried by the event.
     *
     * @param data The data.
     */
    private void setData(final byte[] data) {
        this.data = data;
    }

    /**
     * Get the data carried by the event.
     *
     * @return A copy of the data.
     */
    public byte[] getData() {
        return this.data.clone();
    }

    /**
     * Set the time stamp for the event.
     *
     * @param timeStamp The time stamp.
     */
    private void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Get the time stamp for the event.
     *
     * @return The time stamp.
     */
    public long getTimeStamp() {
        return this.timeStamp;
    }
}
