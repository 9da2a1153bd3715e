/*
 * Declares the native entry points for BHQ1 flashing, plus the state numbers and NV item numbers
 * passed to them. Each call takes the channel as a long, which ChannelSession builds from an int
 * index. As with any JNI method, calling one before its library is loaded (Activator.start loads
 * two) throws UnsatisfiedLinkError.
 */
package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import com.sonyericsson.cs.generic.annotation.NoObfuscation;

import java.io.IOException;

@NoObfuscation
public class BHQ1FlashNativeLayer {
    /**
     * The values 0 to 4 go to changeState as its state argument, by way of
     * ChannelSession.checkFlag.
     */
    public static final int STATE_CHANGE_FTM_TO_DOWNLOAD = 0;
    public static final int STATE_CHANGE_FTM_TO_ONLINE = 1;
    public static final int STATE_CHANGE_FTM_TO_SHUTDOWN = 2;
    public static final int STATE_CHANGE_DOWNLOAD_TO_FTM = 3;
    public static final int STATE_CHANGE_FTM_DO_REBOOT = 4;
    /**
     * These are the NV item numbers that BhqProtocol.clearNvItems overwrites.
     */
    public static final int NV_ITEM_CALLTIME = 53;
    public static final int NV_ITEM_SLIDER = 25010;

    /**
     * Takes no channel. Activator.stop calls it through ChannelSession.cleanup when the bundle
     * stops.
     */
    protected native boolean cleanup();

    protected native boolean connect(final long channel) throws IOException;

    protected native String getInfo(final long channel) throws IOException;

    protected native boolean openFlashStream(final long channel) throws IOException;

    protected native boolean openSimlockStream(final long channel, final byte[] data, final int length) throws IOException;

    protected native boolean writeStream(final long channel, final byte[] buffer, final int length) throws IOException;

    protected native boolean closeStream(final long channel) throws IOException;

    protected native boolean changeState(final long channel, final int state) throws IOException;

    protected native byte[] getNVItemData(final long channel, final int itemNr) throws IOException;

    protected native boolean setNVItemData(final long channel, final int itemNr, final byte[] data) throws IOException;

    protected native boolean disconnect(final long channel) throws IOException;

    protected native byte[] getDRMStatus(final long channel) throws IOException;
}
