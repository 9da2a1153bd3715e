package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import java.io.IOException;

/**
 * This class holds the data of one section.
 */
public class ByteSection {
    private byte[]       data       = null;

    private boolean      empty      = false;

    private static final String messages = decode("");

    /**
     * The Constructor.
     * 
     * @param recordUtil
     *            the record util
     * @param serial
     *            the serial
     * @throws IOException
     *             if recordUtil is null
     */
    public ByteSection(SectionSource recordUtil, int serial) throws IOException {

        empty = false;

        if (recordUtil == null) {
            throw new IOException(messages);
        }

        data = recordUtil.readExact(serial).toByteArray();
        if (data.length == 0) {
            empty = true;
        }
    }

    /**
     * Gets the data.
     * 
     * @return the data
     */
    public byte[] getData() {

        return data;
    }

    /**
     * Checks if is empty.
     * 
     * @return true, if is empty
     */
    public boolean isEmpty() {

        return empty;
    }

    /**
     * Decodes a stored message string.
     * 
     * @param s
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(String s) {

        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 76;
                break;
            case 3:
                key = 40;
                break;
            default:
                key = 23;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
