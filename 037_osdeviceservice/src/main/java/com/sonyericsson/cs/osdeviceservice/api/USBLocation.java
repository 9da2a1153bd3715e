/*
 * Immutable value that pairs a USB hub device path with a hub port number. Its getters expose the
 * two values, while equals and hashCode both rely on that same pair, so two locations with the
 * same path and port are interchangeable in hash-based collections. toString prints both values on
 * separate lines under two labels that are decoded when the class loads.
 */
package com.sonyericsson.cs.osdeviceservice.api;

import com.sonyericsson.cs.generic.annotation.Keep;

/**
 * USB location of a device on the computer.
 */
@Keep
public class USBLocation {
    /**
     * Both fields are final and set only in the constructor, so a location never changes after
     * creation.
     */
    private final String usbHubDevicePath;
    private final int usbHubPortNumber;

    /**
     * Constructs an <code>USBLocation</code>.
     *
     * @param usbHubDevicePath hub device path
     * @param usbHubPortNumber hub port
     */
    public USBLocation(String usbHubDevicePath, int usbHubPortNumber) {
        this.usbHubDevicePath = usbHubDevicePath;
        this.usbHubPortNumber = usbHubPortNumber;
    }

    /**
     * @return usb port location on the hub
     */
    public int getUSBHubPortNumber() {
        return usbHubPortNumber;
    }

    /**
     * @return devicepath of usb location
     */
    public String getUSBHubDevicePath() {
        return usbHubDevicePath;
    }

    /**
     * Holds two labels: toString puts the first before the port and the second before the path.
     */
    private static final String[] LABELS = {decode(""), decode("")};

    /**
     * Decodes an XOR-encoded string constant of this class.
     *
     * @param encoded encoded characters
     * @return the decoded string
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Key cycles with period five by character index, e.g. index 7 uses 7 % 5 = 2, key 90.
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 32;
                    break;
            }
            // XOR with the same key is its own inverse, so one pass restores each character.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
	public String toString() {
    	boolean isTrace = DeviceChangeEvent.traceEnabled;
        final StringBuilder sb = new StringBuilder(512);
        // Port line comes before path line.
        sb.append(LABELS[0]).append(usbHubPortNumber).append("\n");
        sb.append(LABELS[1]).append(usbHubDevicePath).append("\n");
        String text = sb.toString();
        if (DeviceNode.debugCount != 0) {
        	DeviceChangeEvent.traceEnabled = !isTrace;
        }
        return text;
    }

    @Override
    public int hashCode() {
        // Joins path text and port into one string, e.g. path "hub" and port 2 give "hub2", whose
        // hash is multiplied by 31.
        return 31 * new StringBuilder(String.valueOf(usbHubDevicePath)).append(usbHubPortNumber).toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final USBLocation other = (USBLocation)obj;
        // Path is compared first, then port.
        if (!usbHubDevicePath.equals(other.usbHubDevicePath)) {
            return false;
        }
        if (usbHubPortNumber != other.usbHubPortNumber) {
            return false;
        }
        return true;
    }
}
