/*
 * Drives a serial reader through a native API that hands out two port handles; read, write, flush,
 * baud-rate and flow-control calls all go to whichever handle activeHandle currently holds.
 * openNative stores both handles and makes the first one active under the shared static lock, and
 * internalOpen turns its status into logged IOExceptions. initPort and resetPort switch the active
 * handle and set Vpp, baud rate and the request line, emptying the receive buffer after each step.
 * internalClose returns these to rest before closing both handles. Most native failures are logged
 * and reported as false or -1, while setVpp and open failures throw IOException.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.error.ErrorCodes;
import com.sonyericsson.cs.sepinative.api.NativeSerialApi;
import com.sonyericsson.cs.sepinative.impl.NativeSerialApiFactory;

public class NativeSerialChannel extends GenericCommunicationChannelImpl {

    /**
     * Log and exception texts, decoded once at class load. Each call site picks an entry by a
     * fixed index, so reordering the array changes which text every site reports.
     */
    private static final String[] MESSAGES = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    private static Logger logger = LoggerFactory.getLogger();

    private int channelIndex;
    private final NativeSerialApi nativeApi;

    /**
     * Static, so the open and close paths of every instance of this class serialize on one
     * monitor.
     */
    private static final String lock = "";

    /**
     * Last level passed to setVpp, starting at 0. It is assigned before the native call, so it
     * already holds the new level even when that call throws.
     */
    private int vppLevel = 0;

    /**
     * Set by openNative from the native layer and 0 until then. setActiveHandle copies one of them
     * into activeHandle, which per-port calls use.
     */
    private int handleA = 0;
    private int handleB = 0;
    private int activeHandle = 0;

    /**
     * Only stores the index and fetches the native API; no port is touched until open, which may
     * overwrite channelIndex with the port number the native layer reports.
     */
    public NativeSerialChannel(final int channelIndex, final String deviceInstanceId, final String deviceDescription)
            throws IOException {
        super(deviceInstanceId, deviceDescription);
        this.channelIndex = channelIndex;
        this.nativeApi = NativeSerialApiFactory.getInstance();
    }

    /*
     * Strings are stored XOR-encoded with a five byte repeating key.
     */
    private static String[] decode(final String[] encoded) {
        // Picks the key by position modulo 5, so position 7 uses the case-2 key; each decoded
        // string is interned.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannelImpl#internalOpen()
     */
    @Override
    protected void internalOpen() throws IOException {
        // 0 is success; 5, 2 and -4 each have their own message and error code, and any other
        // status is logged without a code. Every non-zero status ends in an IOException whose text
        // appends getChannelIndex(), which openNative has already replaced with the native port
        // number.
        final int status = openNative();

        switch (status) {
            case 0:
                break;
            case 5:
                final String msg;
                msg = new StringBuilder(MESSAGES[16]).append(
                    getChannelIndex()).toString();
                logger.logError(ErrorCodes.EC_A4_11C, msg);
                throw new IOException(msg);
            case 2:
                final String msg4 = new StringBuilder(MESSAGES[18]).append(
                    getChannelIndex()).toString();
                logger.logError(ErrorCodes.EC_A4_11D, msg4);
                throw new IOException(msg4);
            case -4:
                final String msg1 = new StringBuilder(MESSAGES[15]).append(getChannelIndex()).toString();
                logger.logError(ErrorCodes.EC_A4_11E, msg1);
                throw new IOException(msg1);
            default:
                final String msg2 = new StringBuilder(MESSAGES[17]).append(getChannelIndex()).append("").toString();
                logger.logError(msg2);
                throw new IOException(msg2);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannelImpl#internalWriteBytes(byte[])
     */
    @Override
    protected boolean internalWriteBytes(final byte[] bytes) {
        try {
            // Writes to whichever handle the last open, selectPort or close left active; any
            // exception is reduced to false.
            return nativeApi.writeBytes(bytes, this.activeHandle);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_077, MESSAGES[6], e);
            return false;
        }
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        try {
            return nativeApi.emptyRxBuffer(this.activeHandle);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_079, MESSAGES[8], e);
            return false;
        }
    }

    @Override
    public boolean setBaudrate(final int baudrate) {
        try {
            // Applies to the active handle only, so the 115200 set in initPort lands on handleB,
            // which selectPort(0) selects.
            return nativeApi.setBaudrate(this.activeHandle, baudrate);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_07B, MESSAGES[5], e);
            return false;
        }
    }

    @Override
    public boolean setXonXoff(final boolean enable) {
        try {
            return nativeApi.setXONXOFF(this.activeHandle, enable);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_07E, MESSAGES[13], e);
            return false;
        }
    }

    @Override
    protected boolean internalClose() {
        // Order matters: request low, Vpp to 0 (via 1 if it was at 2), first handle active with
        // 9600 baud, then both handles closed in one call. An IOException from setVpp is caught
        // here, so the method returns false before the native close is reached.
        synchronized (lock) {
            try {
                setRequest(false);
                setVpp(0);
                setActiveHandle(0);
                setBaudrate(9600);
                return nativeApi.close(handleA, handleB);
            } catch (final Exception e) {
                logger.logException(ErrorCodes.EC_A4_084, MESSAGES[14], e);
                return false;
            }
        }
    }

    @Override
    protected byte[] internalReadBytes(final long timeout) throws IOException {
        // Polls every 10 ms and, once rxByteCount is positive, fetches all pending bytes in one
        // call. A failed count returns -1 and counts as no data. Outside debug mode a timeout of 0
        // throws before the first poll, because startTime + 0 is already reached. An interrupted
        // sleep is only logged.
        final boolean debugEnabled = ChannelException.debugEnabled;
        final long startTime = System.currentTimeMillis();

        // in debug mode the first poll happens before the timeout check and
        // an expired timeout never ends the loop
        boolean checkTimeout = !debugEnabled;
        while (true) {
            if (checkTimeout && System.currentTimeMillis() >= startTime + timeout) {
                if (!debugEnabled) {
                    throw new IOException(MESSAGES[0]);
                }
                continue;
            }

            final int rxBytes = getRxByteCount();

            if (rxBytes > 0) {
                return nativeApi.getRxBytes(this.activeHandle);
            }

            try {
                /* yield - to allow others to work */
                Thread.sleep(10L);

            } catch (final InterruptedException e) {
                logger.logException(ErrorCodes.EC_A4_088, MESSAGES[1], e);
            }
            checkTimeout = true;
        }
    }

    @Override
    protected int channelMaxBufferSize() {
        return 2048;
    }

    /**
     * selectPort(0) makes handleB active, so every step after it, Vpp 0, 115200 baud and request
     * low, works on that handle or on both. An IOException from setVpp propagates to the caller.
     */
    public void initPort() throws IOException {
        // prepare port operations
        selectPort(0);
        emptyRxBuffer();
        // Set Vpp
        setVpp(0);
        emptyRxBuffer();
        // set readers baudrate
        setBaudrate(115200);
        emptyRxBuffer();
        // set initial onreq value
        setRequest(false);
        emptyRxBuffer();
    }

    /**
     * Makes handleA active, sets Vpp 1 and waits 500 ms before switching to 9600 baud and raising
     * the request line.
     */
    public void resetPort() throws IOException {
        // prepare port operations
        selectPort(1);
        emptyRxBuffer();

        setVpp(1);
        emptyRxBuffer();

        try {
            Thread.sleep(500L);
        } catch (final InterruptedException e) {
            logger.logException(ErrorCodes.EC_A4_099, MESSAGES[1], e);
        }
        setBaudrate(9600);
        emptyRxBuffer();
        // set initial onreq value
        setRequest(true);
        emptyRxBuffer();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannelImpl#getChannelIndex()
     */
    @Override
    public int getChannelIndex() {

        return channelIndex;
    }

    /**
     * portIndex 1 makes handleA active, and any other value, including 0, makes handleB active.
     * The result is true in both cases, since setActiveHandle accepts 0 and 1.
     */
    public boolean selectPort(final int portIndex) {
        boolean result;
        try {
            // checks which port should be be selected
            if (portIndex == 1) {
                result = setActiveHandle(0);
            } else {
                result = setActiveHandle(1);
            }

        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_06D, MESSAGES[2], e);
            result = false;
        }
        return result;
    }

    /**
     * A change between 0 and 2 in either direction first sets level 1 and waits 100 ms, so going
     * from 2 to 0 the native layer sees 1 and then 0. Changes to or from level 1 go straight
     * through. Any exception is logged twice and rethrown as an IOException whose text includes
     * the original exception.
     */
    public boolean setVpp(final int level) throws IOException {
        try {

            // switching directly between levels 0 and 2 passes through level 1 first
            if (vppLevel == 2 && level == 0
                    || vppLevel == 0 && level == 2) {
                nativeApi.setVPP(1, handleA, handleB);
                try {
                    Thread.sleep(100);
                } catch (final InterruptedException e) {
                    logger.logException(ErrorCodes.EC_A4_06F, MESSAGES[11], e);
                }
            }
            // remember prev level
            vppLevel = level;

            return nativeApi.setVPP(level, handleA, handleB);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_070, MESSAGES[9], e);
            final IOException ioe = new IOException(MESSAGES[12] + e);
            logger.logException(ErrorCodes.EC_A4_071, MESSAGES[10], ioe);
            throw ioe;
        }
    }

    public boolean setRequest(final boolean high) {
        try {
            // Always drives the request line through handleA, whichever handle is active.
            return nativeApi.setONREQ(high, handleA);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_076, MESSAGES[3], e);
            return false;
        }
    }

    /**
     * Only 0 and 1 are valid; any other value leaves activeHandle unchanged and returns false.
     */
    private boolean setActiveHandle(final int handleSel) {
        boolean result = false;
        try {
            switch (handleSel) {
                case 0:
                    activeHandle = handleA;

                    result = true;
                    break;
                case 1:
                    activeHandle = handleB;
                    result = true;
                    break;

                default:
                    result = false;
                    break;
            }
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_073, MESSAGES[7], e);
            result = false;
        }
        return result;

    }

    /**
     * Reads both handles and the port number back whatever the open status is, so after a failed
     * open these fields hold whatever the native layer then reports.
     */
    private int openNative() throws IOException {
        // Open channel
        synchronized (lock) {
            final int status = nativeApi.openWithRetResult(getChannelIndex());
            handleA = nativeApi.gethandleA();
            activeHandle = handleA;
            handleB = nativeApi.gethandleB();
            channelIndex = nativeApi.getportA();
            return status;
        }
    }

    private int getRxByteCount() {
        try {
            // The -1 on failure makes internalReadBytes treat the error as no data and keep
            // polling until the timeout.
            return nativeApi.rxByteCount(this.activeHandle);
        } catch (final Exception e) {
            logger.logException(ErrorCodes.EC_A4_07A, MESSAGES[4], e);
            return -1;
        }
    }

}
