package com.sonyericsson.cs.ma3.serviceclient.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

/**
 * What the logged-in client may do: the permissions the server gave it.
 */
public class ServiceClientInfo {

    private final DataPermission[] permissions;

    public ServiceClientInfo(DataPermission[] permissions) {
        this.permissions = permissions;
    }
}
