package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The HTC1 serial platform: baud rate changes and the software id.
 */
public class SerialFeatures extends FeatureSet {

    public SerialFeatures() {
        super(Feature.SETBAUDRATE, Feature.SOFTWAREID);
    }
}
