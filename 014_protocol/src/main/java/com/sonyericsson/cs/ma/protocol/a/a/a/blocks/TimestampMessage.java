package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.source.StreamSource;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Implements the timestamp message.
 * <p/>
 * It is written as a flag byte followed by the stream source, the counter and
 * the time in seconds, each as 4 octets.
 */
public class TimestampMessage extends BaseMessage implements Writable {

    /**
     * The logger.
     */
    private static Logger log;

    /**
     * The flag carried in the first byte.
     */
    private boolean flag;

    /**
     * The stream source.
     */
    private StreamSource interval;

    /**
     * A counter.
     */
    private long counter;

    /**
     * Date of the message.
     */
    private Date time;

    /**
     * Message texts, stored scrambled and restored when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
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
                    key = 38;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a timestamp message.
     * 
     * @param flag
     *        the flag
     * @param interval
     *        the stream source
     * @param counter
     *        a counter
     * @param time
     *        the time of the message
     */
    private TimestampMessage(final boolean flag,
            final StreamSource interval, final long counter, final Date time) {
        super(46, true);
        this.flag = flag;
        this.interval = interval;
        this.counter = counter;
        this.time = time;
    }

    /**
     * Get the stream source.
     * 
     * @return the StreamSource of this message
     */
    public StreamSource getInterval() {
        return interval;
    }

    /**
     * Get the flag.
     * 
     * @return the flag of this message
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * Get the counter.
     * 
     * @return a counter
     */
    public long getCounter() {
        return counter;
    }

    /**
     * Get the time.
     * 
     * @return a Date indicating the time
     */
    public Date getTime() {
        return time;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final OutputStream os) throws IOException {
        if (flag) {
            os.write(1);
            if (FeatureFlags.COND_FT_DEBUG_REQUIRED != 0) {
                os.write(0);
            }
        } else {
            os.write(0);
        }
        os.write(
                NumberCodec.toBytes(
                (int) this.interval.getValue(), 4, true));
        os.write(
                NumberCodec.toBytes(
                (int) this.counter, 4, true));
        os.write(NumberCodec.toBytes((int)
                (time.getTime() / 1000), 4, true));
    }

    /**
     * Read a TimestampMessage from an InputStream.
     * 
     * @param is
     *        the InputStream to read from
     * @return the TimestampMessage read from the InputStream
     * @throws IOException
     *         if reading from the InputStream fails, or if the read data does
     *         not represent a valid TimestampMessage
     */
    public static TimestampMessage read(final InputStream is) throws IOException {
        final int b = FeatureFlags.COND_FT_DEBUG_REQUIRED;
        final int byte0 = is.read();
        if (byte0 == -1) {
            final String detail = MESSAGES[5];
            log.error(ErrorCode.EC_F7_0B7, MESSAGES[4] + detail);
            throw new ProtocolFormatException(detail);
        }
        final boolean flag;
        if (byte0 == 0 && b == 0) {
            flag = false;
        } else if (byte0 == 1 && b == 0) {
            flag = true;
        } else {
            final String detail = MESSAGES[7];
            log.error(ErrorCode.EC_F7_0B8, MESSAGES[4] + detail);
            throw new ProtocolFormatException(detail);
        }
        final StreamSource interval;
        try {
            final long datacacheID = readUnsignedInt(is);
            interval = new StreamSource(datacacheID);
        } catch (final IllegalArgumentException e) {
            final String detail = MESSAGES[6]
                    + e.getMessage();
            log.error(ErrorCode.EC_F7_0B9, MESSAGES[4] + detail);
            throw new ProtocolFormatException(detail);
        }
        final long counter = readUnsignedInt(is);
        final Date time = new Date(readUnsignedInt(is) * 1000);
        return new TimestampMessage(flag, interval, counter, time);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        int debug = FeatureFlags.COND_FT_DEBUG_REQUIRED;
        StringBuffer sb = new StringBuffer();
        sb.append(MESSAGES[0] + this.flag);
        sb.append(MESSAGES[3] + this.interval);
        sb.append(MESSAGES[2] + this.counter);
        sb.append(MESSAGES[1] + this.time);
        final String str = sb.toString();
        if (BaseMessage.debugFlag != 0) {
            debug++;
            FeatureFlags.COND_FT_DEBUG_REQUIRED = debug;
        }
        return str;
    }
}
