/*
 * Serves the BHQ1 ProtocolHandler calls by delegating to the ChannelRegistry singleton. Each info
 * getter fetches the raw info text through getAddress and has ResponseParser pick one field out of
 * it. State changes and NV item reads and writes pass the channel index together with a
 * BHQ1FlashNativeLayer constant. Stream writes go through one ChannelStreamTransfer. The static
 * pollCount is tied to ProtocolChannel.retryCount and ChannelSession.callCounter: clearNvItems,
 * writeNvItem and ResponseParser.extractValue each raise one of these counters only when another
 * one is nonzero.
 */
package com.sonyericsson.cs.ma.protocol.bhq1;

import com.sonyericsson.cs.generic.array.ByteArrayUtils;
import com.sonyericsson.cs.generic.text.TextDecoder;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.BHQ1FlashNativeLayer;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.ChannelRegistry;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.ChannelStreamTransfer;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.ResponseField;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.ResponseParser;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolHandler;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class BhqProtocol implements ProtocolHandler {
    private ChannelRegistry device;
    private ChannelStreamTransfer streamWriter;
    /**
     * Shared by every instance. clearNvItems increments it when ProtocolChannel.retryCount is
     * nonzero. writeNvItem and ResponseParser.extractValue only bump their own counters once it is
     * nonzero.
     */
    public static int pollCount;
    /**
     * Assigned once in the static initializer. isSimlockActive compares the SIMLOCK_STATUS field
     * against it.
     */
    private static final String simlockUnlockedValue;

    public BhqProtocol() {
        this.device = ChannelRegistry.getInstance();
        this.streamWriter = new ChannelStreamTransfer();
    }

    static {
        simlockUnlockedValue = "".intern();
    }

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_BHQ1;
    }

    @Override
    public boolean open(final GenericCommunicationChannel ch) throws IOException {
        // The registry's readiness result becomes the open result. ProtocolChannel.internalOpen
        // does not check this boolean, so only an IOException stops an open.
        return this.device.isReady(ch);
    }

    @Override
    public boolean close(final GenericCommunicationChannel ch) throws IOException {
        // The registry's availability check is what ProtocolChannel.internalClose returns as its
        // close result.
        return this.device.isAvailable(ch);
    }

    public String getImei(final GenericCommunicationChannel ch) throws CommunicationException, UnsupportedEncodingException {
        // The IMEI is the only field that is also passed through TextDecoder.decode after it is
        // extracted.
        return TextDecoder.decode(ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.IMEI));
    }

    @Override
    public String getCustomizationVersion(final GenericCommunicationChannel ch) throws CommunicationException {
        // Every getter queries the device for the full info text again, so reading three fields
        // costs three getAddress calls. A missing field comes back from ResponseParser as its
        // fallback value, not as an exception.
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.CUSTOMIZATION_VERSION);
    }

    @Override
    public String getCustomizationVariant(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.CUSTOMIZATION_VARIANT);
    }

    @Override
    public String getCustomizationId(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.CUSTOMIZATION_ID);
    }

    @Override
    public String getModel(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.MODEL);
    }

    @Override
    public String getSoftwareId(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.SOFTWARE_ID);
    }

    @Override
    public String getSoftwareRevision(final GenericCommunicationChannel ch) throws CommunicationException {
        // The revision is the last element of the SOFTWARE_VERSION field after
        // ResponseParser.getVersionSuffix splits it.
        return ResponseParser.getVersionSuffix(this.device.getAddress(ch));
    }

    @Override
    public String getBhqDllVersion(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.BHQ_DLL_VERSION);
    }

    @Override
    public boolean isSimlockActive(final GenericCommunicationChannel ch) throws CommunicationException {
        // Any status that differs from simlockUnlockedValue, compared ignoring case, reports the
        // lock as active.
        return !ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.SIMLOCK_STATUS).
                equalsIgnoreCase(BhqProtocol.simlockUnlockedValue);
    }

    @Override
    public String getSecurityMode(final GenericCommunicationChannel ch) throws CommunicationException {
        return ResponseParser.extractValue(this.device.getAddress(ch), ResponseField.SECURITY_MODE);
    }

    @Override
    public long writeStream(final GenericCommunicationChannel ch, final InputStream inStream, final long bytesToWrite) throws ProtocolException, CommunicationException, IOException {
        // The transfer gets both the channel and the registry, so the streamer can reach the
        // device through the same registry.
        this.streamWriter.transfer(ch, this.device, inStream, bytesToWrite);
        // The fixed value 60000 is returned whatever bytesToWrite is and however many bytes were
        // sent.
        return 60000L;
    }

    /**
     * Switches the phone from FTM to download mode, the mode it takes a {@link #writeStream} in.
     */
    public void writeCommand(final GenericCommunicationChannel ch) throws CommunicationException {
        this.device.checkFlag(ch.getChannelIndex(), BHQ1FlashNativeLayer.STATE_CHANGE_FTM_TO_DOWNLOAD);
    }

    /**
     * Switches the phone from download mode back to FTM.
     */
    public void writeEnd(final GenericCommunicationChannel ch) throws CommunicationException {
        this.device.checkFlag(ch.getChannelIndex(), BHQ1FlashNativeLayer.STATE_CHANGE_DOWNLOAD_TO_FTM);
    }

    @Override
    public void switchToOnline(final GenericCommunicationChannel ch) throws CommunicationException {
        // Each state change passes the channel's numeric index with a single transition constant;
        // here that constant is 1.
        this.device.checkFlag(ch.getChannelIndex(), BHQ1FlashNativeLayer.STATE_CHANGE_FTM_TO_ONLINE);
    }

    @Override
    public void rebootFtm(final GenericCommunicationChannel ch) throws CommunicationException {
        this.device.checkFlag(ch.getChannelIndex(), BHQ1FlashNativeLayer.STATE_CHANGE_FTM_DO_REBOOT);
    }

    @Override
    public void shutdownFtm(final GenericCommunicationChannel ch) throws CommunicationException {
        this.device.checkFlag(ch.getChannelIndex(), BHQ1FlashNativeLayer.STATE_CHANGE_FTM_TO_SHUTDOWN);
    }

    @Override
    public void clearNvItems(final GenericCommunicationChannel ch) throws CommunicationException {
        // The counter is read once before the writes, so the check below uses its value from
        // before any writeNvItem call here.
        final int retryCount = ProtocolChannel.retryCount;
        final byte[] header = this.device.getHeader();
        // Each item is written twice, first with header data and then with an empty array.
        // writeNvItem pads every write to 128 bytes, so the last value sent for each item is 128
        // zero bytes.
        this.writeNvItem(ch, BHQ1FlashNativeLayer.NV_ITEM_CALLTIME, header);
        this.writeNvItem(ch, BHQ1FlashNativeLayer.NV_ITEM_CALLTIME, new byte[0]);
        // The slider item gets a sub-array of header starting at index 1, with header.length - 1
        // as the second argument. A header shorter than one byte would make this call fail.
        this.writeNvItem(ch, BHQ1FlashNativeLayer.NV_ITEM_SLIDER, ByteArrayUtils.subArray(header, 1, header.length - 1));
        this.writeNvItem(ch, BHQ1FlashNativeLayer.NV_ITEM_SLIDER, new byte[0]);
        if (retryCount != 0) {
            ++BhqProtocol.pollCount;
        }
    }

    @Override
    public byte[] readDrmStatus(final GenericCommunicationChannel ch) throws CommunicationException {
        // Unlike the NV calls, this passes the channel object itself, not its index, to the
        // registry.
        return this.device.getChannelData(ch);
    }

    @Override
    public void writeNvItem(final GenericCommunicationChannel ch, final int itemNr, final byte[] itemData) throws CommunicationException {
        // This snapshot of the counter is what gets incremented below, so concurrent changes made
        // between these two points are overwritten.
        final int retryCount = ProtocolChannel.retryCount;
        // Every NV write sends exactly 128 bytes. Shorter data is followed by zeros, since a new
        // Java array starts zero-filled. For example, 5 data bytes give 5 bytes of data and 123
        // zeros.
        final byte[] array = new byte[128];
        // Data longer than 128 bytes makes System.arraycopy throw IndexOutOfBoundsException, and
        // null data throws NullPointerException. In both cases this happens before anything
        // reaches the device.
        System.arraycopy(itemData, 0, array, 0, itemData.length);
        this.device.writeData(ch.getChannelIndex(), itemNr, array);
        if (BhqProtocol.pollCount != 0) {
            ProtocolChannel.retryCount = retryCount + 1;
        }
    }

    @Override
    public byte[] readNvItem(final GenericCommunicationChannel ch, final int itemNr) throws CommunicationException {
        // The registry's bytes are returned as they are; unlike writes, the length is not fixed at
        // 128.
        return this.device.readData(ch.getChannelIndex(), itemNr);
    }
}
