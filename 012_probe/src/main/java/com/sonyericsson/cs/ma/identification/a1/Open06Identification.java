/*
 * Reads four identifying strings of a device through a TagReader held by each instance, over the
 * inherited channel, and publishes them as named identifiers and as a DeviceInfo. setIdentifiers
 * and getStatistics only read fields that readIdentifiers assigns, so they see null until a read
 * has run.
 */
package com.sonyericsson.cs.ma.identification.a1;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.identification.transfer.TagReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identifies a device in open mode 06 from its tags: serial number, version, lock state and status.
 */
public class Open06Identification extends BaseIdentifier implements Identification {

    private final TagReader reader = new TagReader();
    private String serialNumber;
    private String version;
    private String lockState;
    private String status;

    /**
     * @param channel the device's channel
     */
    public Open06Identification(final GenericCommunicationChannel channel) {
        super(channel);
    }

    @Override
    public String getName() {
        return "open06";
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        // The four reads run in this order on the same channel; if one throws, the fields after it
        // keep their earlier values, which are null on a first run.
        serialNumber = reader.readSerialNumber(channel);
        version = reader.readVersion(channel);
        lockState = reader.readLockState(channel);
        status = reader.readStatus(channel);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("serialNumber", serialNumber);
        setIdentifier("version", version);
        setIdentifier("lockState", lockState);
        setIdentifier("status", status);
    }

    @Override
    protected DeviceInfo getStatistics() {
        // Only version and serial number reach DeviceInfo, as its fourth and sixth arguments; lock
        // state and status appear only as identifiers.
        return new DeviceInfo(null, null, null, version, null, serialNumber);
    }
}
