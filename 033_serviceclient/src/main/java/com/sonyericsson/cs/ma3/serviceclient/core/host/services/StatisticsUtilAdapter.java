package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * Usage statistics of a service running on a phone.
 */
public class StatisticsUtilAdapter implements StatisticsUtil {

    public StatisticsUtilAdapter(final BaseDevice device) {
    }
}
