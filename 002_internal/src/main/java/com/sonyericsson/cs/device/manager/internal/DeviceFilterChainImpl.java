package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.device.manager.api.DeviceFilterChain;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceInfo;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Basic class describing a filter chain.
 */

public class DeviceFilterChainImpl implements DeviceFilterChain {

    private LinkedList<DeviceInstanceInfo> filters = null;

    private String filterName = null;

    /**
     * Constructor
     *
     * @param newFilters
     *                for the chain, null gives an empty chain
     * @param filterName
     *                The name of the filter referenced in the hasUpperFilter
     *                call
     */
    public DeviceFilterChainImpl(final LinkedList<DeviceInstanceInfo> newFilters,
            final String filterName) {
        // Remember filters
        this.filters = (newFilters != null) ? newFilters : new LinkedList<DeviceInstanceInfo>();
        this.filterName = filterName;
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceFilterChain#allHaveUpperFilter()
     */
    @Override
    public boolean allHaveUpperFilter() {
        for (Iterator<DeviceInstanceInfo> ii =
                this.filters.iterator(); ii.hasNext();) {
            if (!ii.next().hasUpperFilter(this.filterName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceFilterChain#anyRebootRequired()
     */
    @Override
    public boolean anyRebootRequired() {
        for (Iterator<DeviceInstanceInfo> ii =
                this.filters.iterator(); ii.hasNext();) {
            final DeviceInstanceInfo filter = ii.next();
            if (filter.isRebootRequired() && filter.hasUpperFilter(this.filterName)) {
                return true;
            }
        }
        return false;
    }

}
