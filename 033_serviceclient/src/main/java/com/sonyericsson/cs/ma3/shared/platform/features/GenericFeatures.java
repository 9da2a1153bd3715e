package com.sonyericsson.cs.ma3.shared.platform.features;

/**
 * The WinMobile (RAPI) platform: none of the extra features.
 */
public class GenericFeatures extends FeatureSet {

    public GenericFeatures() {
        super();
    }
}
