package com.sonyericsson.cs.ma.protocol.frame;

public class Settings {

    /** The default name. */
    private static final String placeholder;

    // decodes the default name, each char XORed with a rotating key
    static {
        final int[] key = { 102, 41, 69, 11, 8 };
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % 5];
        }
        placeholder = new String(chars).intern();
    }

    private String name = placeholder;

    private int readBufferSize = 4096;

    private int writeBufferSize = 4096;

    /**
     * Get the name for this device channel.
     *
     * @return The name of this device channel.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this device channel.
     *
     * @param name
     *            String, the name of this device channel.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns the read buffer size.
     * Default is 4096.
     *
     * @return The read buffer size.
     */
    public int getReadBufferSize() {
        return readBufferSize;
    }

    /**
     * Sets the read buffer size.
     *
     * @param size
     *            The buffer size.
     */
    public void setReadBufferSize(final int size) {
        readBufferSize = size;
    }

    /**
     * Returns the write buffer size.
     * Default is 4096.
     *
     * @return The write buffer size.
     */
    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    /**
     * Sets the write buffer size.
     *
     * @param size
     *            The buffer size.
     */
    public void setWriteBufferSize(final int size) {
        writeBufferSize = size;
    }

    /**
     * Checks if the name of this device channel setting has default value or not.
     *
     * @return True if it is default false otherwise.
     */
    public boolean isDefaultName() {
        if (name != null) {
            return placeholder.equals(name);
        }
        return false;
    }
}
