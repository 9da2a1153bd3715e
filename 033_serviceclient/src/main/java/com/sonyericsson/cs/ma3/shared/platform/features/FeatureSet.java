package com.sonyericsson.cs.ma3.shared.platform.features;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The features of one phone platform, which decide the script methods of its catalog table.
 */
public class FeatureSet {

    private final Set<Feature> features = EnumSet.noneOf(Feature.class);

    protected FeatureSet(Feature... features) {
        this.features.addAll(Arrays.asList(features));
    }

    public boolean supports(Feature feature) {
        return features.contains(feature);
    }
}
