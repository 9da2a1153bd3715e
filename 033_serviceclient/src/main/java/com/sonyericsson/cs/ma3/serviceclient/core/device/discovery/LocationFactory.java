package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.LocationType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

public class LocationFactory {


    /**
     * Flag that changes how USB locations are parsed and how hub devices are
     * matched.
     */
    public static boolean compatibilityMode;
    /**
     * The id used for the Bluetooth location.
     */
    private static final String bluetoothId = decode("");

    /**
     * Decodes a string that is stored in encoded form.
     *
     * @param encoded
     *            The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 56;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 25;
                break;
            default:
                key = 94;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Normalize the device identifier.
     *
     * @param id
     *            The id as returned from OS.
     * @return The normalized id.
     */
    static String normalize(String id) {
        return id.trim().replaceAll("", "");
    }

    /**
     * Construct the generic USB location based on OS data from low level code.
     *
     *
     * @param loc
     *            The location data as returned by the OS.
     * @return The location, or null if no location data was given.
     */
    public static PhysicalLocation ofUsb(USBLocation loc) {
        PhysicalLocation location = null;
        if (loc != null) {
            String path = loc.getUSBHubDevicePath();
            int port = loc.getUSBHubPortNumber();
            String id = normalize(path + "" + port); //$NON-NLS-1$
            location = new PhysicalLocation(LocationType.USB, id);
        }
        return location;
    }

    /**
     * Construct the generic PC card location based on OS data from low level
     * code. The application is responsible to make sure the location is really
     * a pc card.
     *
     *
     * @param physicalDeviceDescriptor
     *            The location data as returned by the OS.
     * @return The location, or null if no descriptor was given.
     */
    public static PhysicalLocation ofPcCard(String physicalDeviceDescriptor) {
        PhysicalLocation location = null;
        if (physicalDeviceDescriptor != null) {
            String id = normalize(physicalDeviceDescriptor);
            location = new PhysicalLocation(LocationType.PCCARD, id);
        }
        return location;
    }

    /**
     * Construct the generic Bluetooth location. The application is
     * responsible to make sure the device uses BT.
     */
    public static PhysicalLocation ofBluetooth() {
        return new PhysicalLocation(LocationType.BLUETOOTH, bluetoothId);
    }

    /**
     * Parse the specified id-string as a PhysicalLocation.
     *
     * @param id
     *            The id string.
     * @return The PhysicalLocation or null if it could not be parsed.
     */
    public static PhysicalLocation parse(String id) {
        PhysicalLocation location = null;
        if (id != null) {
            int pos = id.indexOf(""); //$NON-NLS-1$
            if (pos > 0 && pos < id.length() - 1) {
                String typeString = id.substring(0, pos);
                String locationId = id.substring(pos + 1);
                LocationType type = LocationType.UNKNOWN;
                resolveType: {
                    if (typeString.equals(LocationType.USB.toString())) {
                        type = LocationType.USB;
                        if (!compatibilityMode) {
                            break resolveType;
                        }
                    }
                    if (typeString.equals(LocationType.PCCARD.toString())) {
                        type = LocationType.PCCARD;
                    }
                }
                location = new PhysicalLocation(type, locationId);

            }
        }
        return location;
    }
}
