package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The S1 platform: SECS partition 96 authentication and the software id.
 */
public class ExtendedSerialFeatures extends FeatureSet {

    public ExtendedSerialFeatures() {
        super(Feature.PART96AUTHENTICATION, Feature.SOFTWAREID);
    }
}
