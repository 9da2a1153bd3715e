package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The runtime a request comes from, named by the identifier of its installation.
 */
public class RuntimeParameters {

    private final String source;

    public RuntimeParameters(final String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
