/*
 * Keeps script identifiers keyed by id, so a name can be turned into a script file name. It also
 * holds per-instance helpers: a scope chained to one shared root scope, an operation context built
 * from the client session's error code, and an optional script runner. resolveDevice finds the
 * service device behind a device and caches it. awaitChange and notifyWaiters let threads block
 * and wake through one private monitor. getErrorMessage maps numeric script result codes to
 * message texts.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.script.model.ScriptIdentifier;
import com.sonyericsson.cs.ma3.expression.Scope;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.LinkedDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RegisteredDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptRunner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScriptRegistry implements DataFileIndex {
    
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Shared by every instance as the parent of each instance's own scope.
     */
    private static Scope rootScope = new Scope(null);
    
    private final Scope scope;
    /**
     * A HashMap, so iteration order is not defined and an entry with an id already present
     * replaces the older one.
     */
    private final Map<String, ScriptIdentifier> entries;
    private final OperationContext dataStore;
    private ScriptRunner controller = null;
    /**
     * Once set, resolveDevice returns this device without looking at its argument; resolveEnabled
     * false stops any further lookup.
     */
    private ServiceDevice cachedDevice = null;
    private boolean resolveEnabled = true;
    private Object monitor = new Object();
    /**
     * Counts constructions made while ResponseParser.modeFlag is true; resolveDevice reads it to
     * pick its branches.
     */
    public static int instanceCount;
    
    public ScriptRegistry() {
        int count = instanceCount;
        this.scope = new Scope(rootScope);
        this.dataStore = new OperationContext(ClientSession.getInstance().getErrorCode());
        this.entries = new HashMap<String, ScriptIdentifier>();
        // The count only grows while the flag is set, so with the flag off instanceCount stays at
        // its current value.
        if (ResponseParser.modeFlag) {
            count++;
            instanceCount = count;
        }
    }
    
    @Override
    public Collection<ScriptIdentifier> getEntries() {
        // Returns the map's live values view, so entries added or cleared later show through it;
        // getAllEntries returns the same view.
        return entries.values();
    }
    
    public Collection<ScriptIdentifier> getAllEntries() {
        return entries.values();
    }
    
    /**
     * Codes 0, 1 and 2 are run outcomes and negative codes are failures. Code 6 gives an empty
     * string, and any unlisted code, such as -4 or 3, falls through to the same text as -9.
     */
    public String getErrorMessage(int resultCode) {
        switch (resultCode) {
            case 1:
                return CoreMessages.SCRIPT_ERROR_RUN_ABORT;
            case 0:
                return CoreMessages.SCRIPT_ERROR_RUN_SUCCESS;
            case 2:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_NOT_SELECTED;
            case -1:
                return CoreMessages.SCRIPT_ERROR_OLD_WHATEVER_ERROR;
            case -2:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_PARSE_ERROR;
            case -3:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_FILE_NOT_COMPLETE;
            case -5:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_METHOD_EXCEPTION;
            case -6:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_METHOD_FAILED;
            case -7:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_NOT_FOUND;
            case -8:
                return CoreMessages.SCRIPT_ERROR_FAILED_SUBSCRIPT_OUTPUT_ERROR;
            case -9:
                return CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR;
            case -11:
                return CoreMessages.SCRIPT_ERROR_BLUETOOTH_SERVER_ERROR;
            case -15:
                return CoreMessages.SCRIPT_ERROR_NO_IO_PROTOCOL_AVAILABLE;
            case -16:
                return CoreMessages.SCRIPT_ERROR_NO_IO_ME_ADDRESS_AVAILABLE;
            case -17:
                return CoreMessages.SCRIPT_ERROR_NO_IO_ADDRESS_AVAILABLE;
            case -18:
                return CoreMessages.SCRIPT_ERROR_REMOTE_PROTOCOL_VIOLATION;
            case -19:
                return CoreMessages.SCRIPT_ERROR_REMOTE_ERROR_RECEIVED;
            case -20:
                return CoreMessages.SCRIPT_ERROR_ME_COMMUNICATION_ERROR;
            case -21:
                return CoreMessages.SCRIPT_ERROR_LOCAL_PROTOCOL_VIOLATION;
            case -22:
                return CoreMessages.SCRIPT_ERROR_TIMEOUT;
            case -23:
                return CoreMessages.SCRIPT_ERROR_NO_GDFS_AREA_AVAILABLE;
            case -24:
                return CoreMessages.SCRIPT_ERROR_PARAMETER_ERROR;
            case -25:
                return CoreMessages.SCRIPT_ERROR_CORRUPT_AND_DELETED;
            case -26:
                return CoreMessages.SCRIPT_ERROR_TA_FILE_EXCEPTION;
            case -27:
                return CoreMessages.SCRIPT_ERROR_NOT_SUPPORTED_BY_PROTOCOL_OR_CONFIGURATION;
            case -28:
                return CoreMessages.SCRIPT_ERROR_DEVICE_DISCONNECTED;
            case 6:
                return "";
        }
        return CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR;
    }
    
    public void addEntry(ScriptIdentifier se) {
        // A null argument fails here with a NullPointerException from getId.
        entries.put(se.getId(), se);
    }
    
    @Override
    public String resolveFileName(String name) {
        // Gives null when no entry has this id.
        ScriptIdentifier si = entries.get(name);
        if (si != null) {
            return si.getFileName();
        }
        return null;
    }
    
    /**
     * Entries are added in the collection's iteration order, so among duplicates the last one
     * wins.
     */
    public void addAll(Collection<ScriptIdentifier> collection) {
        int count = instanceCount;
        Iterator<ScriptIdentifier> it = collection.iterator();
        while (it.hasNext()) {
            ScriptIdentifier si = it.next();
            addEntry(si);
        }
    }
    
    public ScriptRunner getController() {
        return controller;
    }
    
    public void setController(ScriptRunner controller) {
        this.controller = controller;
    }
    
    public OperationContext getDataStore() {
        return dataStore;
    }
    
    public Scope getScope() {
        return scope;
    }
    
    /**
     * Example: with instanceCount 0 and a LinkedDevice whose connector is a ServiceDevice, the
     * connector is cached and returned at once, and resolveEnabled stays true. A non-service
     * connector returns the still-null cache and leaves resolution on for a retry. Anything that
     * is not a RegisteredDevice, null included, turns resolution off. A RegisteredDevice found in
     * the repository is cached, and resolution is turned off only when instanceCount is nonzero.
     */
    public ServiceDevice resolveDevice(BaseDevice bd) {
        int count = instanceCount;
        if (resolveEnabled && cachedDevice == null) {
            if (bd instanceof LinkedDevice) {
                LinkedDevice ed = (LinkedDevice) bd;
                ComponentHandle ch = ed.getConnectorDevice();
                if (ch instanceof ServiceDevice) {
                    cachedDevice = (ServiceDevice) ch;
                    if (count == 0) {
                        return cachedDevice;
                    }
                } else {
                    return cachedDevice;
                }
            }
            if (bd instanceof RegisteredDevice) {
                ServiceDevice dev = DeviceManagerController.getDeviceRepository().resolveDevice(bd);
                if (dev != null) {
                    cachedDevice = dev;
                    if (count != 0) {
                        resolveEnabled = false;
                    }
                }
            } else {
                resolveEnabled = false;
            }
        }
        return cachedDevice;
    }
    
    /**
     * Wakes every thread blocked in awaitChange on this instance.
     */
    public void notifyWaiters() {
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }
    
    /**
     * Returns after a notify, after the timeout, or on a spurious wakeup. No condition is checked,
     * so callers recheck the state they wait for. A timeout of 0 waits until notified, and a
     * negative one throws IllegalArgumentException.
     */
    public void awaitChange(final long timeoutMillis) {
        synchronized (monitor) {
            try {
                // An interrupt ends the wait early and is not passed on to the caller.
                monitor.wait(timeoutMillis);
            } catch (InterruptedException e) {

            }
        }
    }
    
    public void clear() {
        // Only the entries are dropped; the controller, cached device, scope and data store keep
        // their values.
        entries.clear();
    }
    
}
