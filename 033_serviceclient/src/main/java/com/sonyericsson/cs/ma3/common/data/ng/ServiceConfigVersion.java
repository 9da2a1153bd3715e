package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The context of a request for the content of a service configuration of a given version.
 */
public class ServiceConfigVersion implements RequestContext {

    private final String configuration;

    private final int version;

    public ServiceConfigVersion(final String configuration, final int version) {
        this.configuration = configuration;
        this.version = version;
    }

    @Override
    public String getPath() {
        String versionPath = new DefaultContext(version).getPath();
        return configuration.length() == 0 ? versionPath : com.sonyericsson.cs.ma3.common.communication.util.PathUtils.encode(configuration) + "/" + versionPath;
    }
}
