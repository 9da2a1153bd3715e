package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.ZipFileUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * Zipped-file access for a service running on a phone.
 */
public class ZipFileUtilAdapter implements ZipFileUtil {

    public ZipFileUtilAdapter(final BaseDevice device) {
    }
}
