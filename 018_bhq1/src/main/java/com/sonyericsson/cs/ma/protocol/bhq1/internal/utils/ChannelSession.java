/*
 * A lazily created singleton that owns one BHQ1FlashNativeLayer and wraps its native calls. Each
 * wrapper widens the int channel number to an unsigned long, calls the matching native method and
 * returns its result. On IOException it logs an operation-specific ErrorCode with the shared
 * errorMessage and rethrows. Most wrappers rethrow as CommunicationException; isReady and
 * abortTransfer rethrow as IOException. The channel wrappers are package-private, so only code in
 * this package reaches the native layer through them.
 */
package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.error.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;

import java.io.IOException;

public class ChannelSession {
    private BHQ1FlashNativeLayer nativeLayer;
    /**
     * Built by the first getInstance call; every later call returns the same object, and with it
     * the same native layer.
     */
    private static ChannelSession instance;
    /**
     * ResponseParser.extractValue increments this while BhqProtocol.pollCount is nonzero.
     */
    public static int callCounter;
    public static int verify;
    private static Logger logger;
    /**
     * Every failure logged by this class uses this same text; only the ErrorCode tells the
     * operations apart.
     */
    private static final String errorMessage;

    private ChannelSession() {
        this.nativeLayer = new BHQ1FlashNativeLayer();
    }

    public static ChannelSession getInstance() {
        // The instance is created on first use, so the native layer exists only once something
        // asks for the session.
        if (ChannelSession.instance == null) {
            ChannelSession.instance = new ChannelSession();
        }
        return ChannelSession.instance;
    }

    public boolean cleanup() {
        // Activator.stop calls this and ignores the native boolean result.
        return this.nativeLayer.cleanup();
    }

    boolean checkFlag(final int channelNr, final int newState) throws CommunicationException {
        try {
            // checkFlag, readData and writeData all log EC_F9_A0D, so a log entry alone does not
            // say which of the three failed.
            return this.nativeLayer.changeState(this.toUnsignedLong(channelNr), newState);
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0D, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    byte[] readData(final int channelNr, final int nvItemNr) throws CommunicationException {
        try {
            return this.nativeLayer.getNVItemData(this.toUnsignedLong(channelNr), nvItemNr);
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0D, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    boolean writeData(final int channelNr, final int nvItemNr, final byte[] data) throws CommunicationException {
        try {
            return this.nativeLayer.setNVItemData(this.toUnsignedLong(channelNr), nvItemNr, data);
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0D, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    byte[] getChannelData(final int channelNr) throws CommunicationException {
        try {
            return this.nativeLayer.getDRMStatus(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0F, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    /**
     * This maps to the native connect. It rethrows as IOException so that it fits the IOException
     * contract of opening a channel.
     */
    boolean isReady(final int channelNr) throws IOException {
        try {
            return this.nativeLayer.connect(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A07, ChannelSession.errorMessage);
            throw new IOException(e);
        }
    }

    /**
     * Returns the native info text unparsed; ResponseParser.extractValue later pulls single fields
     * out of it.
     */
    String getAddress(final int channelNr) throws CommunicationException {
        try {
            return this.nativeLayer.getInfo(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A08, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    /**
     * beginTransfer, writePacket and endTransfer wrap the native open, write and close of the
     * flash stream, each with its own ErrorCode.
     */
    boolean beginTransfer(final int channelNr) throws CommunicationException {
        try {
            return this.nativeLayer.openFlashStream(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A09, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    /**
     * Only buffersize bytes of buffer are meant to be sent, so a reused buffer can be larger than
     * the packet.
     */
    boolean writePacket(final int channelNr, final byte[] buffer, final int buffersize) throws CommunicationException {
        try {
            return this.nativeLayer.writeStream(this.toUnsignedLong(channelNr), buffer, buffersize);
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0B, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    boolean endTransfer(final int channelNr) throws CommunicationException {
        try {
            return this.nativeLayer.closeStream(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0C, ChannelSession.errorMessage);
            throw new CommunicationException(e);
        }
    }

    /**
     * This maps to the native disconnect and, like isReady, rethrows as IOException.
     */
    boolean abortTransfer(final int channelNr) throws IOException {
        try {
            return this.nativeLayer.disconnect(this.toUnsignedLong(channelNr));
        } catch (IOException e) {
            ChannelSession.logger.error(ErrorCode.EC_F9_A0E, ChannelSession.errorMessage);
            throw new IOException(e);
        }
    }

    /**
     * Masking with 0xFFFFFFFFL stops sign extension. For example, 5 stays 5, while -1 becomes
     * 4294967295 instead of -1L.
     */
    private long toUnsignedLong(final int someInt) {
        return someInt & 0xFFFFFFFFL;
    }

    static {
        errorMessage = "".intern();
        ChannelSession.logger = LoggerFactory.getLogger();
    }
}
