package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The context of a request that names only the version of the interface.
 */
public class DefaultContext implements RequestContext {

    private final int version;

    public DefaultContext(final int version) {
        this.version = version;
    }

    @Override
    public String getPath() {
        return "v" + version;
    }
}
