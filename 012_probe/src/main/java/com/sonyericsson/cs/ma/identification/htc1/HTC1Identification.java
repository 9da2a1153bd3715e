/*
 * Identifies a device by sending six queries through an HtcProtocol created with each instance,
 * over the inherited channel. readIdentifiers stores the answers in fields. setIdentifiers
 * publishes all six under matching names and getStatistics hands four of them to DeviceInfo, so
 * both depend on readIdentifiers having filled the fields first.
 */
package com.sonyericsson.cs.ma.identification.htc1;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identifies an HTC1 device by querying vendor, model, product code, version, revision and build date.
 */
public class HTC1Identification extends BaseIdentifier implements Identification {

    private final HtcProtocol protocol = new HtcProtocol();
    private String vendor;
    private String model;
    private String productCode;
    private String version;
    private String revision;
    private String buildDate;

    /**
     * @param channel the device's channel
     */
    public HTC1Identification(final GenericCommunicationChannel channel) {
        super(channel);
    }

    @Override
    public String getName() {
        return "htc1";
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        // The queries run one after another in this order; an exception from any of them ends the
        // read and leaves the later fields unassigned.
        vendor = protocol.queryVendor(channel);
        model = protocol.queryModel(channel);
        productCode = protocol.queryProductCode(channel);
        version = protocol.queryVersion(channel);
        revision = protocol.queryRevision(channel);
        buildDate = protocol.queryBuildDate(channel);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("vendor", vendor);
        setIdentifier("model", model);
        setIdentifier("productCode", productCode);
        setIdentifier("version", version);
        setIdentifier("revision", revision);
        setIdentifier("buildDate", buildDate);
    }

    @Override
    protected DeviceInfo getStatistics() {
        // vendor, model, revision and version fill the first, second, fourth and fifth DeviceInfo
        // arguments; product code and build date are not passed.
        return new DeviceInfo(vendor, model, null, revision, version, null);
    }
}
