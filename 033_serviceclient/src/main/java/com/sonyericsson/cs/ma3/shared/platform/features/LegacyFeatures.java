package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The classic (A2) platform: SECS partition 22 authentication and the software id.
 */
public class LegacyFeatures extends FeatureSet {

    public LegacyFeatures() {
        super(Feature.PART22AUTHENTICATION, Feature.SOFTWAREID);
    }
}
