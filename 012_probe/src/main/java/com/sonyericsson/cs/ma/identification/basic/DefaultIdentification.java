package com.sonyericsson.cs.ma.identification.basic;

import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma.identification.product.ProductIdentifier;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * The identification used when no probe recognises the device: the product is looked up by the
 * channel's USB vendor and product id.
 */
public class DefaultIdentification extends ProductIdentifier implements Identification {

    /**
     * @param channel the device's channel
     */
    public DefaultIdentification(final GenericCommunicationChannel channel) {
        super(channel);
    }
}
