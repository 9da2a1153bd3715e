package com.sonyericsson.cs.ostools;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.io.IOException;

/**
 * Utility interface to OS features such as changing file or registry permissions.
 */
@Keep
public interface OsTools {
    /**
     * Contains value for "All users".
     */
    public static final int PERMISSION_TYPE_ALL_USERS = OsToolsNativeAPI.PERMISSION_TYPE_ALL_USERS;

    /**
     * Contains value for "Current user".
     */
    public static final int PERMISSION_TYPE_CURRENT_USER = OsToolsNativeAPI.PERMISSION_TYPE_CURRENT_USER;

    /**
     * Contains value for "Administrators".
     */
    public static final int PERMISSION_TYPE_ADMINS = OsToolsNativeAPI.PERMISSION_TYPE_ADMINS;

    /**
     * <code>255</code> - Enable/disable operation aborted due to control error.
     */
    public static final int RAPI_CONTROL_ERROR = OsToolsNativeAPI.RAPI_CONTROL_ERROR;

    /**
     * <code>0</code> - Enable operation succeeded.
     */
    public static final int RAPI_ENABLED_OK = OsToolsNativeAPI.RAPI_ENABLED_OK;

    /**
     * <code>1</code> - Disable operation succeeded.
     */
    public static final int RAPI_DISABLED_OK = OsToolsNativeAPI.RAPI_DISABLED_OK;

    /**
     * <code>2</code> - RAPI was already enabled.
     */
    public static final int RAPI_ALREADY_ENABLED = OsToolsNativeAPI.RAPI_ALREADY_ENABLED;

    /**
     * <code>3</code> - RAPI was already disabled.
     */
    public static final int RAPI_ALREADY_DISABLED = OsToolsNativeAPI.RAPI_ALREADY_DISABLED;

    /**
     * <code>4</code> - Neither WMDC nor ActiveSync were found to have been installed.
     */
    public static final int RAPI_PROBABLY_NOT_INSTALLED = OsToolsNativeAPI.RAPI_PROBABLY_NOT_INSTALLED;

    /**
     * Sets permission for a directory. The type of permission can be set to all users, all administrators or current
     * user. Read and Write access is possible using the parameters supplied.
     * @param path the absolute path as a string.
     * @param noInherit remove the inherited access flags.
     * @param permissionType several permission types for convenience. see permission_type_xxx.
     * @param chmodOn flag indicating whether file or directory chmod is on
     * @param readFlag flag indicating read access.
     * @param writeFlag flag indicating write access.
     * @return whether the permissions were set
     */
    public boolean setPermissions(final String path, final boolean noInherit, final int permissionType,
            final boolean chmodOn, final boolean readFlag, final boolean writeFlag);

    /**
     * Checks if the user has administrator privileges.
     * @return whether the user is an administrator or not
     */
    public boolean userHasAdminPrivileges();

    /**
     * Checks if Windows 64-bit is used.
     * @return true if the Windows OS is running 64 bit.
     */
    public boolean isWin64();

    /**
     * Verifies if RAPI (Remote API) is available to the system, using either ActiveSync or the Windows Mobile Device
     * Center.
     * @return whether the RAPI interface is available or not.
     * @throws IOException if there is a problem doing the verification
     */
    public boolean verifyRAPI() throws IOException;

    /**
     * Starts activating the RAPI (Remote API).
     * @return the RAPI_xxxx result for the enable operation.
     */
    public int enableRAPI();

    /**
     * Starts disabling the RAPI (Remote API).
     * @return the RAPI_xxx result for the disable operation.
     */
    public int disableRAPI();

    /**
     * Increments the count of connected RAPI devices. While the count is positive, {@link #enableRAPI()} and
     * {@link #disableRAPI()} leave RAPI as it is. Call <code>decrementRAPIDeviceCount</code> each time a device
     * disconnects.
     */
    public void incrementRAPIDeviceCount();

    /**
     * @see #incrementRAPIDeviceCount()
     */
    public void decrementRAPIDeviceCount();
}
