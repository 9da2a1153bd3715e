package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.generic.monitor.TaskMonitor;
import com.sonyericsson.cs.ma.tess.api.statistics.DiagnosticsUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * Diagnostic data storage of a service running on a phone, with the progress of its work.
 */
public class DiagnosticsUtilAdapter implements DiagnosticsUtil {

    public DiagnosticsUtilAdapter(final BaseDevice device, final TaskMonitor monitor) {
    }
}
