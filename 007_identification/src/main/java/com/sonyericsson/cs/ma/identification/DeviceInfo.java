/*
 * Immutable holder of six device strings, returned by BaseIdentifier subclasses from getStatistics
 * and carried in IdentificationResult. The static block builds four label strings, XORing each
 * character with a key chosen by its index modulo 5. toString places those labels between vendor,
 * firmware, serial and imei. The public static verbose flag is shared by every instance and read
 * by BaseIdentifier to decide on extra debug logging.
 */
package com.sonyericsson.cs.ma.identification;

public class DeviceInfo {
    private final String vendor;
    private final String model;
    private final String firmware;
    private final String serial;
    private final String imei;
    private final String version;
    public static boolean verbose;
    private static final String[] decodedStrings;

    static {
        String[] encoded = {"", "", "", ""};
        String[] strings = new String[4];
        for (int position = 0; position < encoded.length; position++) {
            char[] chars = encoded[position].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            strings[position] = (new String(chars)).intern();
        }
        decodedStrings = strings;
    }

    /**
     * Parameter order differs from field order: imei and version come before firmware and serial,
     * so callers must pass them in this sequence.
     */
    public DeviceInfo(String vendor, String model, String imei, String version, String firmware, String serial) {
        this.vendor = vendor;
        this.model = model;
        this.imei = imei;
        this.version = version;
        this.firmware = firmware;
        this.serial = serial;
    }

    public String getVendor() {
        return this.vendor;
    }

    public String getModel() {
        return this.model;
    }

    public String getImei() {
        return this.imei;
    }

    public String getVersion() {
        return this.version;
    }

    public String getFirmware() {
        return this.firmware;
    }

    public String getSerial() {
        return this.serial;
    }

    @Override
    public String toString() {
        boolean isVerbose = verbose;
        // Version is joined to imei by a single space rather than a label, and model is left out
        // of the text.
        StringBuilder builder = (new StringBuilder(decodedStrings[0])).append(this.vendor).append(decodedStrings[2]).append(this.firmware).append(decodedStrings[1]).append(this.serial).append(decodedStrings[3]).append(this.imei).append(" ").append(this.version);
        if (isVerbose) {
            ++BaseIdentifier.counter;
        }

        return builder.toString();
    }
}
