package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * Represents a pure set of data structures that are expected to be found in a configuration file.
 */
public class DeviceConfig {
    private final String name;
    private final List<DeviceProfile> profiles;
    private final ProductTable products;

    /**
     * Instantiates a new device config.
     *
     * @param name
     *            the name
     * @param profiles
     *            the profiles
     * @param products
     *            the products
     */
    public DeviceConfig(final String name,
            final List<DeviceProfile> profiles, final ProductTable products) {
        super();
        this.name = name;
        this.profiles = profiles;
        this.products = products;
    }

    /**
     * Gets {@link DeviceConfig#profiles}
     *
     * @return the profiles
     */
    public List<DeviceProfile> getProfiles() {
        return profiles;
    }

    /**
     * Gets {@link DeviceConfig#name}
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets {@link DeviceConfig#products}
     *
     * @return the products
     */
    public ProductTable getProducts() {
        return products;
    }
}
