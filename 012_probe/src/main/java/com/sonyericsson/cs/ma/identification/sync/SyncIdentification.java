/*
 * Identifies a device by reading five strings through a RomProtocol created with each instance,
 * over the inherited channel. readIdentifiers fetches them in a fixed order. setIdentifiers
 * publishes them under matching names and getStatistics passes three to DeviceInfo; both read
 * fields that stay null until readIdentifiers has assigned them.
 */
package com.sonyericsson.cs.ma.identification.sync;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identifies a device that answered the sync start packet, through its boot ROM protocol:
 * product name, version, revision, build number and status.
 */
public class SyncIdentification extends BaseIdentifier implements Identification {

    private final RomProtocol protocol = new RomProtocol();
    private String productName;
    private String version;
    private String revision;
    private String buildNumber;
    private String status;

    /**
     * @param channel the device's channel
     */
    public SyncIdentification(final GenericCommunicationChannel channel) {
        super(channel);
    }

    @Override
    public String getName() {
        return "sync";
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        // The reads run in sequence on one channel; a failure in any getter propagates and leaves
        // the fields after it unchanged.
        productName = protocol.getProductName(channel);
        version = protocol.getVersionNumber(channel);
        revision = protocol.getRevision(channel);
        buildNumber = protocol.getBuildNumber(channel);
        status = protocol.getStatus(channel);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("productName", productName);
        setIdentifier("version", version);
        setIdentifier("revision", revision);
        setIdentifier("buildNumber", buildNumber);
        setIdentifier("status", status);
    }

    @Override
    protected DeviceInfo getStatistics() {
        // productName, revision and version fill the second, fourth and fifth DeviceInfo
        // arguments; build number and status are identifiers only.
        return new DeviceInfo(null, productName, null, revision, version, null);
    }
}
