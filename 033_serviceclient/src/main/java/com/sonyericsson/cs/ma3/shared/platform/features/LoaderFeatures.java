package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The PROTROM loader platform: baud rate changes.
 */
public class LoaderFeatures extends FeatureSet {

    public LoaderFeatures() {
        super(Feature.SETBAUDRATE);
    }
}
