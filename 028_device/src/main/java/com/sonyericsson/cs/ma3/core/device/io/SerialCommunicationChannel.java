/*
 * Adapts a SerialCommunication object, obtained through an OSGi service, to the generic channel
 * contract. The constructor looks up the factory from a bundle's context and asks it for a port
 * named by a fixed prefix plus the channel number. Every later call delegates to that object.
 * Failures are logged and reported as false, except for open, which retries once after three
 * seconds and then throws, and for reads, which throw on timeout.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.error.ErrorCodes;
import com.sonyericsson.cs.serialcommunication.api.SerialCommunication;
import com.sonyericsson.cs.serialcommunication.api.SerialCommunicationFactory;

import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Implements a communication channel on top of the SerialCommunication service.
 *
 */
public class SerialCommunicationChannel extends GenericCommunicationChannelImpl {

    /**
     * Decoded once at class load; call sites use fixed indexes, so the order of entries matters.
     */
    private static final String[] MESSAGES = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    private int channelNumber;

    private static Logger logger = LoggerFactory.getLogger();

    private SerialCommunication serialComm;

    /**
     * Throws IOException when no factory service is registered. channelCount is incremented only
     * when debug is enabled.
     */
    public SerialCommunicationChannel(final int channelNumber, final String deviceInstanceId,
            final String deviceDescription) throws IOException {
        super(deviceInstanceId, deviceDescription);
        this.channelNumber = channelNumber;
        String pluginId = MESSAGES[11];
        BundleContext context = Platform.getBundle(pluginId).getBundleContext();
        ServiceReference ref = context.getServiceReference(SerialCommunicationFactory.class.getName());

        if (ref == null) {
            throw new IOException(MESSAGES[13]);
        }
        SerialCommunicationFactory factory = (SerialCommunicationFactory) context.getService(ref);
        serialComm = factory.getSerialCommunication(MESSAGES[12]
                + channelNumber);
        if (ChannelException.debugEnabled) {
            channelCount++;
        }
    }

    /*
     * Strings are stored XOR-encoded with a five byte repeating key.
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public int getChannelIndex() {
        return channelNumber;
    }

    @Override
    protected void internalOpen() throws IOException {
        // Only an IOException from the first open triggers the warning, a 3 s sleep and a single
        // retry. Any failure of the retry, including an interrupted sleep, becomes an IOException
        // naming the channel number, and other exceptions from the first attempt propagate
        // unchanged.
        try {
            serialComm.open();
        } catch (final java.io.IOException e) {
            try {
                logger.logWarning(MESSAGES[4]);
                Thread.sleep(3000);
                serialComm.open();
            } catch (final Exception e2) {
                logger.logWarning(MESSAGES[2] + e2.getMessage()
                        + MESSAGES[5]);
                throw new IOException(MESSAGES[3] + channelNumber);
            }
        }
    }

    @Override
    protected boolean internalWriteBytes(final byte[] bytes) {
        try {
            // sendData reports failure only by throwing, so true means it returned normally.
            serialComm.sendData(bytes);
            return true;
        } catch (final java.io.IOException e) {
            logger.logException(ErrorCodes.EC_A4_09B, MESSAGES[1], e);
            return false;
        }
    }

    @Override
    protected boolean internalEmptyRxBuffer() {
        // Catches every Exception, unlike the other delegates, which catch only IOException and
        // let runtime exceptions escape.
        try {
            serialComm.emptyRxBuffer();
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_104, MESSAGES[10], e);

            return false;
        }
        return true;
    }

    @Override
    public boolean setBaudrate(final int baudrate) {
        boolean result = true;
        try {
            serialComm.setBaudrate(baudrate);
        } catch (final java.io.IOException e) {
            logger.logException(ErrorCodes.EC_A4_09D, MESSAGES[7], e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean setXonXoff(final boolean enable) {
        try {
            serialComm.setXonXoff(enable);
            return true;
        } catch (final java.io.IOException e) {
            logger.logException(ErrorCodes.EC_A4_102, MESSAGES[0], e);
            return false;
        }
    }

    @Override
    protected boolean internalClose() {
        try {
            serialComm.close();
            return true;
        } catch (final java.io.IOException e) {
            logger.logException(ErrorCodes.EC_A4_103, MESSAGES[6], e);
            return false;
        }
    }

    @Override
    protected byte[] internalReadBytes(final long timeout) throws IOException {
        // Outside debug mode the first non-empty poll is returned at once, sized by a second
        // rxByteCount call made just before reading. The timeout test runs before the data test on
        // each pass, so once time is up nothing more is read, and the call throws because bytes is
        // still null. Polls are 10 ms apart, and an interrupted sleep is only logged.
        final boolean debugEnabled = ChannelException.debugEnabled;
        byte[] bytes;
        final long startTime = System.currentTimeMillis();
        bytes = null;

        // in debug mode the first poll happens before the timeout check and
        // an expired timeout never ends the loop
        boolean checkTimeout = !debugEnabled;
        while (true) {
            if (checkTimeout && System.currentTimeMillis() >= startTime + timeout) {
                if (!debugEnabled) {
                    if (bytes == null) {
                        throw new IOException(MESSAGES[8]);
                    }

                    return bytes;
                }
                serialComm.getData(bytes);
            } else if (serialComm.rxByteCount() > 0) {
                bytes = new byte[serialComm.rxByteCount()];

                serialComm.getData(bytes);

                if (!debugEnabled) {
                    return bytes;
                }
            }

            try {
                /* yield - to allow others to work */
                Thread.sleep(10L);
            } catch (final InterruptedException e) {
                logger.logException(ErrorCodes.EC_A4_106, MESSAGES[9], e);
            }
            checkTimeout = true;
        }
    }

    @Override
    protected int channelMaxBufferSize() {
        // Eight times the 2048 bytes the native channel reports.
        return 16384;
    }

}
