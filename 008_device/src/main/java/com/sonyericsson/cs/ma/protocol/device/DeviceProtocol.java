package com.sonyericsson.cs.ma.protocol.device;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Request/response protocol for reading a device's identification parameters.
 */
public interface DeviceProtocol {

    /**
     * A reply to a numbered request.
     */
    interface Reply {
        /**
         * @return the reply's payload
         */
        byte[] getData();
    }

    /**
     * @param channel the channel
     * @param command the request number
     * @return the reply
     * @throws IOException if the request fails
     */
    Reply request(GenericCommunicationChannel channel, int command) throws IOException;

    void setVersion(GenericCommunicationChannel channel, int version) throws IOException;

    String readDeviceId(GenericCommunicationChannel channel) throws IOException;

    String readBrand(GenericCommunicationChannel channel) throws IOException;

    String readModelName(GenericCommunicationChannel channel) throws IOException;

    String readRegionCode(GenericCommunicationChannel channel) throws IOException;

    String readChipset(GenericCommunicationChannel channel) throws IOException;

    String readSimData(GenericCommunicationChannel channel) throws IOException;

    String readVariantLabel(GenericCommunicationChannel channel) throws IOException;

    String readVariantName(GenericCommunicationChannel channel) throws IOException;

    boolean readFirstFeatureFlag(GenericCommunicationChannel channel) throws IOException;

    boolean readSecondFeatureFlag(GenericCommunicationChannel channel) throws IOException;

    boolean readThirdFeatureFlag(GenericCommunicationChannel channel) throws IOException;

    /**
     * Ends the identification session.
     *
     * @param channel the channel
     * @throws IOException if it fails
     */
    void endIdentification(GenericCommunicationChannel channel) throws IOException;
}
