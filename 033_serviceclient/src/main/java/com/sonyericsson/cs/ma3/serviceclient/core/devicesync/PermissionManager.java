/*
 * Keeps the client's permissions in two slots: the set last given as current and the set last
 * reported as new. Each setter publishes its own array to the client session, then calls
 * applyPermissions if the other slot is already filled, so the two setters may arrive in either
 * order. applyPermissions compares the two sets and, only when they differ, rewrites the
 * permissions in the local store and promotes the new set to current.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.core.localdb.PermissionStore;
import com.sonyericsson.cs.ma3.serviceclient.model.ServiceClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Helper class for keeping client permissions up to date, including the permissions stored in the local DB
 */
public class PermissionManager {
    private static PermissionManager instance;
    private static final String logTag = decode("");
    private static Logger log = LoggerFactory.getLogger();

    private DataPermission[] currentPermissions;
    private DataPermission[] newPermissions;

    private PermissionManager() {

    }

    /**
     * Reverses the XOR scrambling applied to the string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 27;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 42;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 126;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Synchronized lazy creation, so every caller shares one instance and with it the two
     * permission slots.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Set the current permissions
     * 
     * @param permissions The new set of permissions
     */
    public void setPermissions(DataPermission[] permissions) {
        this.currentPermissions = permissions;
        ClientSession.getInstance().setClientInfo(new ServiceClientInfo(currentPermissions));

        // Until both slots are set there is nothing to compare, so the first call only updates the
        // session.
        if (newPermissions != null) {
            applyPermissions();
        }
    }

    /**
     * Set the changed permissions
     * 
     * @param permissions The new set of permissions
     */
    public void setNewPermissions(DataPermission[] permissions) {
        this.newPermissions = permissions;
        ClientSession.getInstance().setClientInfo(new ServiceClientInfo(newPermissions));

        if (currentPermissions != null) {
            applyPermissions();
        }
    }

    /**
     * Apply permissions if they are changed
     */
    private void applyPermissions() {
        // The sets count as unchanged when the lengths match and every new entry is found by
        // equals in the current list; order is ignored. For example, current {A,B} and new {B,A}
        // leave the store untouched, while new {A,C} rewrites it.
        boolean unchanged = currentPermissions.length == newPermissions.length;
        ArrayList<DataPermission> currentPermissionList = new ArrayList<DataPermission>();

        for (int i = 0; i < currentPermissions.length; ++i) {
            currentPermissionList.add(currentPermissions[i]);
        }

        for (int i = 0; i < newPermissions.length; ++i) {
            if (currentPermissionList.contains(newPermissions[i]) == false) {
                unchanged = false;
                break;
            }
        }

        if (unchanged == false) {
            try {
                PermissionStore.clearPermissions();
                PermissionStore.savePermissions(newPermissions);
                ClientSession.getInstance().setClientInfo(new ServiceClientInfo(newPermissions));
                // currentPermissions is replaced only after both store calls succeed. On an
                // SQLException the slots still differ, so the next setter call tries the rewrite
                // again.
                currentPermissions = newPermissions;
            } catch (SQLException ex) {
                log.warn(ErrorCodes2.EC_09_008, logTag, ex);
            }
        }
    }
}
