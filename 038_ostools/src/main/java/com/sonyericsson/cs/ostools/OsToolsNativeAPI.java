package com.sonyericsson.cs.ostools;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.io.IOException;

/**
 * Bridge to the native methods.
 */
@Keep
class OsToolsNativeAPI implements OsToolsApi {

    /**
     * Contains value for "All users".
     */
    public static final int PERMISSION_TYPE_ALL_USERS = 1;

    /**
     * Contains value for "Current user".
     */
    public static final int PERMISSION_TYPE_CURRENT_USER = 2;

    /**
     * Contains value for "Administrators".
     */
    public static final int PERMISSION_TYPE_ADMINS = 3;

    /**
     * Operating system bitness.
     */
    public static final int OS_BITS_32 = 32;
    public static final int OS_BITS_64 = 64;

    /**
     * <code>255</code> - Enable/disable operation aborted due to control error.
     */
    public static final int RAPI_CONTROL_ERROR = 255;

    /**
     * <code>0</code> - Enable operation succeeded.
     */
    public static final int RAPI_ENABLED_OK = 0;

    /**
     * <code>1</code> - Disable operation succeeded.
     */
    public static final int RAPI_DISABLED_OK = 1;

    /**
     * <code>2</code> - RAPI was already enabled.
     */
    public static final int RAPI_ALREADY_ENABLED = 2;

    /**
     * <code>3</code> - RAPI was already disabled.
     */
    public static final int RAPI_ALREADY_DISABLED = 3;

    /**
     * <code>4</code> - Neither WMDC nor ActiveSync were found to have been installed.
     */
    public static final int RAPI_PROBABLY_NOT_INSTALLED = 4;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#setPermissions(java.lang.String, boolean, int, boolean, boolean,
     * boolean)
     */
    @Override
    public native boolean setPermissions(final String path, final boolean noInherit, final int permissionType,
            final boolean chmodOn, final boolean readFlag, final boolean writeFlag);

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#userHasAdminPrivileges()
     */
    @Override
    public native boolean userHasAdminPrivileges();

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#isWin64()
     */
    @Override
    public native boolean isWin64();

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#verifyActiveSync()
     */
    @Override
    public native boolean verifyActiveSync() throws IOException;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#enableActiveSync()
     */
    @Override
    public native int enableActiveSync() throws IOException;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#disableActiveSync()
     */
    @Override
    public native int disableActiveSync() throws IOException;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#verifyWindowsMobileDeviceCenter(java.lang.String)
     */
    @Override
    public native boolean verifyWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#enableWindowsMobileDeviceCenter(java.lang.String)
     */
    @Override
    public native int enableWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;

    /*
     * @see com.sonyericsson.cs.ostools.OsToolsApi#disableWindowsMobileDeviceCenter(java.lang.String)
     */
    @Override
    public native int disableWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;
}
