package com.sonyericsson.cs.ma.protocol.framing;

import com.sonyericsson.cs.generic.array.ArrayUtil;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Can be used to read a single frame from communication channel. Always returns first frame found.
 */
public abstract class FrameReader {

    public static final byte CR = 0x0D;

    public static final byte SPACE = 0x20;

    private static final byte[] startPattern = new byte[] {};

    private static final byte[] endPattern = new byte[] {};
    
    public static int scanMode = 0x0;

    private FrameReader() {
        // hide constructor
    }

    /**
     * Reads one message from communication channel, starting from current position
     * 
     * @param channel
     *            to read from
     * @return frame as byte array
     * @throws IOException
     *             if reading failed
     */
    public static byte[] readFrame(GenericCommunicationChannel channel) throws IOException {
        readUntilPattern(channel, startPattern);
        byte[] endData = readUntilPattern(channel, endPattern);
        return ArrayUtil.concat(startPattern, endData);

    }

    /**
     * Reads data from channel to buffer. Will stop reading the data when found a special pattern.
     * 
     * @param channel
     *            to read from
     * @param pattern
     *            to scan for
     * @return data as byte array
     * @throws IOException
     *             if reading failed
     */
    public static byte[] readUntilPattern(GenericCommunicationChannel channel, final byte[] pattern)
            throws IOException {
    	int scanMode = FrameReader.scanMode;
        ArrayList<Byte> contentList = new ArrayList<Byte>();
        byte[] lastReadBuffer = new byte[pattern.length];
        byte nextByte = 0;
        boolean comparePattern = scanMode == 0;
        while (true) {
            if (comparePattern && Arrays.equals(pattern, lastReadBuffer)) {
                if (scanMode == 0) {
                    final byte[] contentBuffer = new byte[contentList.size()];
                    for (int i = 0; i < contentBuffer.length; i++) {
                        contentBuffer[i] = contentList.get(i);
                    }
                    return contentBuffer; // found what we've been looking for
                }
            } else {
                nextByte = channel.readBytes(1)[0];
                contentList.add(nextByte);
            }
            // shift the buffer left by one byte and append the byte just read
            int i = 0;
            boolean checkBound = scanMode == 0;
            while (!checkBound || i < lastReadBuffer.length) {
                if (lastReadBuffer.length != i + 1) {
                    lastReadBuffer[i] = lastReadBuffer[i + 1];
                } else {
                    lastReadBuffer[i] = nextByte;
                    if (scanMode != 0) {
                        lastReadBuffer[i] = lastReadBuffer[i + 1];
                    }
                }
                i++;
                checkBound = true;
            }
            comparePattern = true;
        }
    }

    public static byte[] getEndPattern() {
        return FrameReader.endPattern;
    }

    public static byte[] getStartPattern() {
        return FrameReader.startPattern;
    }
}
