package com.sonyericsson.cs.device.manager.api;

import java.util.Collection;

/**
 * The native (JNI) calls behind the {@link DeviceManager}.
 */
public interface NativeLayer {

    boolean isWin64();

    String[] getDeviceInstanceIds(int type, int flags);

    int countDeviceInstances(DeviceInstanceMatch[] matches, int type, int flags);

    int removeDeviceInstances(DeviceInstanceMatch[] matches, int type, int flags);

    void getDeviceInstanceInfo(String deviceInstanceId, int flags, Collection<DeviceInstanceInfo> filterInfos);

    /**
     * @param timeoutMillis timeout
     * @return 0 on failure, 1 on timeout, 2 when no install is pending
     */
    int waitNoPendingInstallEvents(long timeoutMillis);
}
