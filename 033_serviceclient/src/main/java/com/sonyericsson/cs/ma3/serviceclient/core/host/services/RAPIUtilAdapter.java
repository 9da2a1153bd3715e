package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.rapi.RAPIUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * Remote access to the WinMobile phone a service runs on.
 */
public class RAPIUtilAdapter implements RAPIUtil {

    public RAPIUtilAdapter(final BaseDevice device) {
    }
}
