/*
 * Adapts a HostConnection to the channel framework. Open creates the connection and registers a
 * shutdown hook that aborts it. Writes and the extra command and query methods forward to the
 * connection, and close closes and then releases it. Reads, buffer emptying and line settings keep
 * the stub behaviour, so readBytes throws as soon as it must fetch a byte.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.connection.host.HostConnection;
import com.sonyericsson.cs.ma3.core.device.error.ErrorCodes;

import java.io.IOException;

/**
 * Channel backed by a host connection.
 */
public class HostCommunicationChannel extends StubCommunicationChannel {
    // constants
    private static final String[] messages;

    static {
        // Built once at class load; index 0 is the close-failure text and index 1 is logged on a
        // failed write.
        messages = new String[]{decode(""), decode("")};
    }

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Shared by all instances and never decremented, so getChannelIndex gives every instance the
     * same value: how many have been created so far.
     */
    private static int channelCount = 0;

    private HostConnection connection;

    /**
     * Creates the channel.
     *
     * @param uid The Core instance UID.
     */
    public HostCommunicationChannel(final String uid) {
        // The uid serves as both device instance id and description, so the VidPid is derived from
        // it as well.
        super(uid, uid);
        channelCount++;
    }

    @Override
    protected void internalOpen() {
        // Each open builds a fresh connection and adds another hook; the hook holds the channel,
        // so at exit it aborts whichever connection is current then.
        this.connection = new HostConnection();
        Runtime.getRuntime().addShutdownHook(new Thread(new ConnectionReleaseTask(this)));
    }

    @Override
    protected boolean internalWriteBytes(final byte[] bytesToWrite) {
        // Any exception is logged and turned into false, which writeBytes returns to its caller.
        try {
            this.connection.sendBytes(bytesToWrite);
            return true;
        } catch (Exception e) {
            logger.error(ErrorCodes.EC_A4_010, messages[1], e);
            return false;
        }
    }

    /**
     * These forwarders skip the open check of writeBytes; sendBytes also writes without the
     * 4096-byte split.
     */
    public void sendCommand(final String aString) throws Exception {
        this.connection.sendCommand(aString);
    }

    public String[][] query(final String aString) throws Exception {
        return this.connection.query(aString);
    }

    public int executeUpdate(final String aString) throws Exception {
        return this.connection.executeUpdate(aString);
    }

    public String[] readResults() throws Exception {
        return this.connection.readResults();
    }

    public void release() throws Exception {
        this.connection.release();
    }

    public void sendBytes( final byte[] data ) throws Exception {
        this.connection.sendBytes(data);
    }

    @Override
    protected boolean internalClose() throws IOException {
        // If close or release throws, the connection is aborted; an IOException is rethrown as is,
        // any other exception becomes an IOException without its cause.
        try {
            this.connection.close();
            this.connection.release();
        } catch (IOException e) {
            this.connection.abort();
            throw e;
        } catch (Exception e) {
            this.connection.abort();
            throw new IOException(messages[0]);
        }
        return true;
    }


    @Override
    public int getChannelIndex() {
        return channelCount;
    }

    @Override
    protected int channelMaxBufferSize() {
        // A longer write is split by writeBytes into 4096 bytes plus the remainder, each part
        // written recursively.
        return 4096;
    }

    /**
     * Package-level accessor that lets ConnectionReleaseTask reach the private connection.
     */
    static HostConnection getConnection(final HostCommunicationChannel channel) {
        return channel.connection;
    }

    /**
     * Decodes an obfuscated string.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
