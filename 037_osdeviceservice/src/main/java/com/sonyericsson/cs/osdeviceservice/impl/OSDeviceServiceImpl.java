/*
 * Receives device add and remove callbacks, screens each instance id through the current filter,
 * and queues accepted ids on one of two blocking deques. Two threads started at construction drain
 * those deques and call processDeviceAdded or processDeviceRemoved. These build a
 * DeviceChangeEvent and deliver it to every listener under this object's lock. forceDeviceAdded
 * and forceDeviceRemoved enqueue without consulting the filter. The query methods pass straight to
 * the native layer, and getConnectedDevices filters its result the same way the callbacks do.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceFilter;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.NativeService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceServiceException;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.ostools.OsToolsFactory;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

@Keep
public final class OSDeviceServiceImpl implements OSDeviceService, NativeCallbackInterface {
    /**
     * Package-private so AddEventQueueEater can take from it. Filled by the add callback and
     * forceDeviceAdded.
     */
    LinkedBlockingDeque<String> addEventQueue;
    private Vector<DeviceChangeListener> deviceChangeListeners;
    private DeviceFilter deviceInstanceFilter;
    private NativeService nativeLayer;
    /**
     * Package-private so RemoveEventQueueEater can take from it.
     */
    LinkedBlockingDeque<String> removeEventQueue;
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int offset = 0; offset < chars.length; offset++) {
                int key;
                switch (offset % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public OSDeviceServiceImpl(NativeService nativeLayer) {
        // init runs first, so the queues and draining threads exist before the default layer is
        // registered for callbacks that enqueue onto them.
        init();
        if (nativeLayer == null) {
            // Only this default layer gets this object as its callback. A supplied layer is used
            // as is, with no callback registration here.
            this.nativeLayer = new NativeLayerImpl();
            this.nativeLayer.setCallbackInterface(this);
            return;
        }
        this.nativeLayer = nativeLayer;
    }

    private void init() {
        this.deviceInstanceFilter = new DefaultDeviceFilter();
        this.deviceChangeListeners = new Vector();
        this.addEventQueue = new LinkedBlockingDeque();
        this.removeEventQueue = new LinkedBlockingDeque();
        startAddEventQueueEater();
        startRemoveEventQueueEater();
    }

    @Override
    public List<DeviceNode> getConnectedDevices() throws OSDeviceServiceException {
        String[] list = this.nativeLayer.getDeviceInstanceIdsForConnectedDevices();
        Vector<DeviceNode> devices = new Vector();
        // Keeps each id for which excludes returns true. Given three ids where only the first and
        // third return true, two nodes come back. An empty id array yields an empty list.
        for (int i = 0; i < list.length; i++) {
            if (this.deviceInstanceFilter.excludes(list[i])) {
                devices.add(this.nativeLayer.getDeviceNode(list[i]));
            }
        }
        return devices;
    }

    @Override
    public void forceDeviceAdded(String instanceId) {
        this.addEventQueue.addLast(instanceId);
    }

    @Override
    public void forceDeviceRemoved(String instanceId) {
        this.removeEventQueue.addLast(instanceId);
    }

    @Override
    public void callbackDeviceAdded(String instanceId) {
        // Runs on the caller's thread and only enqueues, so listeners run later on the add thread.
        // disableRAPI is called before the id is queued.
        if (this.deviceInstanceFilter.excludes(instanceId)) {
            if (this.deviceInstanceFilter.matches(instanceId)) {
                OsToolsFactory.getOsTools().disableRAPI();
            }
            this.addEventQueue.addLast(instanceId);
        }
    }

    @Override
    public void callbackDeviceRemoved(String instanceId) {
        if (this.deviceInstanceFilter.excludes(instanceId)) {
            this.removeEventQueue.addLast(instanceId);
        }
    }

    @Override
    public USBLocation getUSBLocation(String instanceId) throws IllegalArgumentException {
        if (instanceId == null || instanceId.length() == 0) {
            // String concatenation turns a null id into the text null, so the message carries it
            // either way.
            throw new IllegalArgumentException(strings[2] + instanceId);
        }
        return this.nativeLayer.getUSBLocationForDevInstId(instanceId);
    }

    @Override
    public String getDeviceInstanceIdFromIPAddress(String ipAddress) throws IllegalArgumentException, OSDeviceServiceException {
        if (ipAddress == null || ipAddress.length() == 0) {
            throw new IllegalArgumentException(strings[0]);
        }
        return this.nativeLayer.getDeviceInstanceIdFromIPAddress(ipAddress);
    }

    void processDeviceAdded(String instanceId) {
        // The node is looked up when the add thread processes the id, not when the callback
        // arrived.
        DeviceChangeEvent event = new DeviceChangeEvent(DeviceEventType.DEVICE_ADDED, this.nativeLayer.getDeviceNode(instanceId));
        event.setInstanceId(instanceId);
        notifyDeviceChangeEventListeners(event);
    }

    void processDeviceRemoved(String instanceId) {
        // The removal event carries only the instance id and no DeviceNode.
        DeviceChangeEvent event = new DeviceChangeEvent(DeviceEventType.DEVICE_REMOVED);
        event.setInstanceId(instanceId);
        notifyDeviceChangeEventListeners(event);
    }

    @Override
    public void setDeviceInstanceFilter(DeviceFilter filterObject) {
        // A null argument installs NoneDeviceFilter, so the filter field is never left null.
        if (filterObject == null) {
            this.deviceInstanceFilter = new NoneDeviceFilter(this);
        } else {
            this.deviceInstanceFilter = filterObject;
        }
    }

    @Override
    public synchronized void addDeviceChangeEventListener(DeviceChangeListener listener) {
        this.deviceChangeListeners.add(listener);
    }

    @Override
    public synchronized void removeDeviceChangeEventListener(DeviceChangeListener listener) {
        this.deviceChangeListeners.remove(listener);
    }

    /**
     * Both draining threads call this, and the shared lock makes their deliveries one at a time
     * and blocks listener adds or removes meanwhile. Listeners run while the lock is held.
     */
    private synchronized void notifyDeviceChangeEventListeners(DeviceChangeEvent event) {
        for (int i = 0; i < this.deviceChangeListeners.size(); i++) {
            this.deviceChangeListeners.get(i).handleDeviceChange(event);
        }
    }

    private void startAddEventQueueEater() {
        // The thread name comes from the static string table. The thread's loop never exits.
        new Thread(new AddEventQueueEater(this), strings[3]).start();
    }

    private void startRemoveEventQueueEater() {
        new Thread(new RemoveEventQueueEater(this), strings[1]).start();
    }
}
