package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.serviceclient.core.transport.PingChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.StatusCheck;

/**
 * The status check of the service client: it is ready when the service server answers a ping.
 */
public class ServiceClientRequestImpl implements StatusCheck {

    @Override
    public boolean isReady() {
        return PingChecker.isServerReachable();
    }
}
