package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.communication.util.PathUtils;

/**
 * Names a method of a server product: the server, the version of its interface and the method.
 */
public class ProductLocator {

    private final String server;

    private final int version;

    private final String method;

    public ProductLocator(final String server, final int version, final String method) {
        this.server = server;
        this.version = version;
        this.method = method;
    }

    /** @return the path naming the method */
    public String getPath() {
        return PathUtils.encode(server) + "/" + new DefaultContext(version).getPath() + "/" + PathUtils.encode(method);
    }
}
