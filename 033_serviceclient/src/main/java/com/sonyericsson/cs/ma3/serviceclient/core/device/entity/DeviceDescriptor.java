/*
 * Links a device to a key, an integer type and an optional linked device, and tracks active and
 * connected flags for it. getLabel puts a prefix chosen by the type in front of the device's
 * current display name. Setting a linked device also sets connected, and isActiveDisconnected
 * reports the case of active but not connected.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceComponent;

public class DeviceDescriptor implements DeviceComponent {

    private final BaseDevice device;
    private final int type;
    private BaseDevice linkedDevice;
    private boolean active;
    private boolean connected;
    private final String key;

    public DeviceDescriptor(final String aKey, final BaseDevice aCore, final int aType) {
        key = aKey;
        device = aCore;
        type = aType;
    }

    /**
     * Types 1, 5, 4 and 3 each have their own prefix; any other value, such as 0 or 2, gets
     * strings[0].
     */
    static String typePrefix(final int aType) {
        if( aType == 1 ) {
            return strings[3];
        }
        if( aType == 5 ) {
            return strings[1];
        }
        if( aType == 4 ) {
            return strings[2];
        }
        if( aType == 3 ) {
            return strings[4];
        }
        return strings[0];
    }

    public void setLinkedDevice(final BaseDevice aLinkedDevice) {
        this.linkedDevice = aLinkedDevice;
        // A null link sets connected to false and a non-null one to true; setConnected can change
        // it afterwards on its own.
        connected = (linkedDevice != null);
    }

    public String getLabel() {
        // Built on each call, so a renamed device gets a new label at once.
        return DeviceDescriptor.typePrefix(type) + device.getDisplayName();
    }

    public String getKey() {
        return key;
    }

    @Override
    public ComponentHandle getDevice() {
        return device;
    }

    public BaseDevice getLinkedDevice() {
        return linkedDevice;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setActive(final boolean aActive) {
        this.active = aActive;
    }

    public void setConnected(final boolean aState) {
        connected = aState;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isActiveDisconnected() {
        // True, for example, after setLinkedDevice(null) on a descriptor that is set active.
        return active && !connected;
    }

    public boolean isConnected() {
        return connected;
    }

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string constant
    private static String decode(final String aEncoded) {
        // XOR over the characters with keys cycled by position modulo 5, returned interned.
        final char[] chars = aEncoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            final int mask;
            switch( i % 5 ) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
