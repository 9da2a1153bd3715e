package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The BHQ1 platform: the software id.
 */
public class Bhq1Features extends FeatureSet {

    public Bhq1Features() {
        super(Feature.SOFTWAREID);
    }
}
