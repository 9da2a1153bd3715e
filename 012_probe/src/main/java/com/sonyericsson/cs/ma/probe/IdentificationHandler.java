package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.Identification;

/**
 * What a probe decided: the identification to run on the probed device.
 */
public class IdentificationHandler {

    private final Identification identification;

    /**
     * @param identification the identification to run
     */
    public IdentificationHandler(final Identification identification) {
        this.identification = identification;
    }

    /**
     * @return the identification to run
     */
    public Identification getIdentification() {
        return identification;
    }
}
