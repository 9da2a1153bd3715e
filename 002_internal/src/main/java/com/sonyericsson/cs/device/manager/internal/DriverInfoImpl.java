package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.generic.annotation.KeepClassName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Internally used data holder class for driver information.
 */
@KeepClassName
public class DriverInfoImpl {

    /** Version number. */
    private final int version;

    /** Name. */
    private final String name;

    /** Vendor. */
    private final String vendor;

    /** Path. */
    private final String path;

    /** Install date in milliseconds since the epoch. */
    private final long installDate;

    /** Codes. */
    private final int[] codes;

    /** Modification date in milliseconds since the epoch. */
    private final long modifiedDate;

    /** Description string. */
    private final String description;

    /** Manufacturer. */
    private final String manufacturer;

    /** Hardware ID string. */
    private final String hardwareId;

    /**
     * DriverInfoImpl constructor.
     *
     * @param version Version number.
     * @param name Name.
     * @param vendor Vendor.
     * @param path Path.
     * @param installDate Install date in milliseconds since the epoch.
     * @param codes Codes.
     * @param modifiedDate Modification date in milliseconds since the epoch.
     * @param description Description string.
     * @param manufacturer Manufacturer.
     * @param hardwareId Hardware ID string.
     */
    public DriverInfoImpl(int version, String name, String vendor, String path, long installDate,
            int[] codes, long modifiedDate, String description, String manufacturer, String hardwareId) {
        this.version = version;
        this.name = name;
        this.vendor = vendor;
        this.path = path;
        this.installDate = installDate;
        this.codes = codes;
        this.modifiedDate = modifiedDate;
        this.description = description;
        this.manufacturer = manufacturer;
        this.hardwareId = hardwareId;
    }

    /**
     * toString
     *
     * @return String representation.
     */
    @Override
    public String toString() {
        // Build string representation
        DateFormat formatter = new SimpleDateFormat(strings[1], Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(strings[4]));
        String installDateStr = formatter.format(new Date(this.installDate));
        String modifiedDateStr = formatter.format(new Date(this.modifiedDate));

        String separator = strings[3];
        String str = strings[7] + this.version + separator + strings[6] + this.name + separator
                + strings[8] + this.vendor + separator + strings[0] + this.path + separator
                + strings[5] + installDateStr;
        str += separator + strings[9];
        for (int code : this.codes) {
            str += code + "";
        }
        str += separator + strings[2] + modifiedDateStr + separator + strings[11] + this.description
                + separator + strings[10] + this.manufacturer + separator + strings[12]
                + this.hardwareId;
        return str;
    }

    /**
     * Obfuscated strings, decoded in the static initializer.
     */
    private static final String[] strings;
    static {
        String[] ss = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        // Deobfuscate strings
        for (int i = 0, n = ss.length; i < n; ++i) {
            char[] buf = ss[i].toCharArray();
            for (int offset = 0; offset < buf.length; offset++) {
                char c = buf[offset];
                switch (offset % 5) {
                case 0: c ^= 125; break;
                case 1: c ^= 70; break;
                case 2: c ^= 118; break;
                case 3: c ^= 119; break;
                default: c ^= 29; break;
                }
                buf[offset] = c;
            }
            ss[i] = new String(buf).intern();
        }
        strings = ss;
    }
}
