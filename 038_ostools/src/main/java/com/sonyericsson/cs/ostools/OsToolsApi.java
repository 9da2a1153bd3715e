package com.sonyericsson.cs.ostools;

import java.io.IOException;

/**
 * Utility interface to OS features such as changing file or registry permissions.
 */
interface OsToolsApi {

    /**
     * Sets permission for a directory. The type of permission can be set to all users, all administrators or current
     * user. Read and Write access is possible using the parameters supplied.
     * @param path the absolute path as a string.
     * @param noInherit remove the inherited access flags.
     * @param permissionType several permission types for convenience. see permission_type_xxx.
     * @param chmodOn boolean flag indicating whether file or directory chmod is on
     * @param readFlag boolean flag indicating read access.
     * @param writeFlag boolean flag indicating write access.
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
     * @return <code>true</code> if the Windows OS is running 64 bit.
     */
    public boolean isWin64();

    /**
     * Verifies if RAPI (Remote API) is available through ActiveSync.
     * @return <code>true</code> if the RAPI interface is available.
     * @throws IOException if there is a problem doing the verification
     */
    public boolean verifyActiveSync() throws IOException;

    /**
     * Starts activating RAPI (Remote API) through ActiveSync.
     * @return the RAPI_xxx result for the enable operation.
     * @throws IOException when the enabling did not succeed.
     */
    public int enableActiveSync() throws IOException;

    /**
     * Starts disabling RAPI (Remote API) through ActiveSync.
     * @return the RAPI_xxx result for the disable operation.
     * @throws IOException if the disabling could not finish.
     */
    public int disableActiveSync() throws IOException;

    /**
     * Verifies if RAPI (Remote API) is available through the Windows Mobile Device Center.
     * @param mobileRegistryKey the device center key
     * @return <code>true</code> if the RAPI interface is available.
     * @throws IOException if there is a problem doing the verification
     */
    public boolean verifyWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;

    /**
     * Starts activating the RAPI (Remote API) for the Windows Mobile Device Center.
     * @param mobileRegistryKey the device center key
     * @return the RAPI_xxxx result for the enable operation.
     * @throws IOException when the enabling did not succeed.
     */
    public int enableWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;

    /**
     * Starts disabling the RAPI (Remote API) for the Windows Mobile Device Center.
     * @param mobileRegistryKey the device center key
     * @return the RAPI_xxx result for the disable operation.
     * @throws IOException if the disabling could not finish.
     */
    public int disableWindowsMobileDeviceCenter(final String mobileRegistryKey) throws IOException;
}
