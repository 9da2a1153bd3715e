package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.ProtocolValueException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a protocol version as two unsigned octets, major and minor.
 */
public class ProtocolVersion extends BaseMessage implements Writable {

    /**
     * The logger.
     */
    private static Logger log;

    /**
     * Major part of version, unsigned octet.
     */
    private short major;

    /**
     * Minor part of version, unsigned octet.
     */
    private short minor;

    /**
     * Message texts, stored scrambled and restored when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode(""), decode(""), decode("") };
        log = LoggerFactory.getLogger();
    }

    /**
     * Restores a scrambled message text.
     * 
     * @param encoded
     *        the scrambled text
     * @return the plain text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a protocol version with the given major and minor.
     * 
     * @param major
     *        the major, unsigned byte
     * @param minor
     *        the minor, unsigned byte
     * @throws ProtocolValueException
     *         if major or minor is not a valid byte
     */
    private ProtocolVersion(final short major, final short minor) throws ProtocolValueException {
        super(2, true);
        if (major < 0 || major > 255) {
            String detail = MESSAGES[0] + major;
            log.error(ErrorCode.EC_F7_0C0, MESSAGES[1] + detail);
            throw new ProtocolValueException(detail);
        } else if (minor < 0 || minor > 255) {
            String detail = MESSAGES[0] + major;
            log.error(ErrorCode.EC_F7_0C1, MESSAGES[1] + detail);
            throw new ProtocolValueException(detail);
        } else {
            this.major = major;
            this.minor = minor;
        }
    }

    /**
     * Get the major protocol version.
     * 
     * @return the major part of the protocol version
     */
    public short getMajor() {
        return major;
    }

    /**
     * Get the minor protocol version.
     * 
     * @return the minor part of the protocol version
     */
    public short getMinor() {
        return minor;
    }

    /**
     * Read a protocol version from the given InputStream.
     * 
     * @param is
     *        the InputStream to read from
     * @return the ProtocolVersion as read from the InputStream
     * @throws IOException
     *         if there is an EOF, or an IO error
     * @throws ProtocolFormatException
     *         if the stream ends before the version is read
     */
    public static ProtocolVersion read(final InputStream is) throws IOException {
        final int majorByte = is.read();
        short major = 0;
        if (majorByte == -1) {
            String detail = MESSAGES[3];
            log.error(ErrorCode.EC_F7_0C2, MESSAGES[1] + detail);
            throw new ProtocolFormatException(detail);
        } else {
            major = (short) majorByte;
            final int minorByte = is.read();
            if (minorByte == -1) {
                String detail = MESSAGES[2];
                log.error(ErrorCode.EC_F7_0C3, MESSAGES[1] + detail);
                throw new ProtocolFormatException(detail);
            } else {
                return new ProtocolVersion(major, (short) minorByte);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final OutputStream os) throws IOException {
        os.write(major);
        os.write(minor);
    }
}
