package com.sonyericsson.cs.ma.identification.header;

import com.sonyericsson.cs.ma.identification.BaseIdentifier;
import com.sonyericsson.cs.ma.identification.ChannelOpener;
import com.sonyericsson.cs.ma.identification.DeviceInfo;
import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.protocol.header.HeaderReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identifies a device that sends headers: the model name is read from its next header.
 */
public class HeaderIdentification extends BaseIdentifier implements Identification {

    private final HeaderReader reader;
    private String modelName;

    /**
     * @param channel the device's channel
     * @param reader the header reader the probe used
     */
    public HeaderIdentification(final GenericCommunicationChannel channel, final HeaderReader reader) {
        super(channel);
        this.reader = reader;
    }

    @Override
    public String getName() {
        return "header";
    }

    @Override
    protected void readIdentifiers(final ChannelOpener opener) throws Exception {
        reader.readHeader(channel);
        modelName = reader.readModelName(channel);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier("modelName", modelName);
        setIdentifier("headerType", getName());
    }

    @Override
    protected DeviceInfo getStatistics() {
        return new DeviceInfo(null, modelName, null, null, null, null);
    }
}
