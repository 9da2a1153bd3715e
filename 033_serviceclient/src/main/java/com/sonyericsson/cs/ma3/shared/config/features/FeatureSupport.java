package com.sonyericsson.cs.ma3.shared.config.features;

import com.sonyericsson.cs.ma3.shared.platform.features.Feature;
import com.sonyericsson.cs.ma3.shared.platform.features.FeatureSet;

/**
 * Questions on a platform's features that the catalogs ask.
 */
public final class FeatureSupport {

    private FeatureSupport() {
    }

    public static boolean supportsSoftwareId(FeatureSet features) {
        return features.supports(Feature.SOFTWAREID);
    }
}
