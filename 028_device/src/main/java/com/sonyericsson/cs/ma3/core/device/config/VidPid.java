package com.sonyericsson.cs.ma3.core.device.config;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class representation for Vender & Product Id. VidPid represents
 * together VID and PID which are used to identify an USB device.
 */
@Keep
public class VidPid {
    private final int vid;
    private final int pid;

    private static final String[] strings;

    /**
     * Instantiates a new vid pid.
     *
     * @param vendorId
     *            the vendor id
     * @param productId
     *            the product id
     */
    private VidPid(final int vendorId, final int productId) {
        vid = vendorId;
        pid = productId;
    }

    /**
     * Creates a new VidPid object
     *
     * @param vendorId
     *            the vendor id
     * @param productId
     *            the product id
     * @return new VidPid object
     */
    public static VidPid create(final int vendorId, final int productId) {
        return new VidPid(vendorId, productId);
    }

    /** The Constant pattern. */
    private static final Pattern pattern;

    /**
     * Creates the vidPid.
     *
     * @param input
     *            the input
     * @return the vid pid
     */
    public static VidPid create(final String input) {
        final Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            final String vids = strings[0] + matcher.group(1);
            final String pids = strings[0] + matcher.group(2);
            final int vid = Integer.decode(vids);
            final int pid = Integer.decode(pids);
            return new VidPid(vid, pid);
        } else {
            return null;
        }

    }
    /**
     * Gets the vid.
     *
     * @return the vid
     */
    public int getVid() {
        return vid;
    }

    /**
     * Gets the pid.
     *
     * @return the pid
     */
    public int getPid() {
        return pid;
    }

    /**
     * Compares this object with the specified object.
     *
     * @param object
     *            the object to be compared with
     * @return true if the objects are the same
     */
    @Override
    public boolean equals(final Object object) {
        if (object instanceof VidPid) {
            final VidPid vp = (VidPid) object;
            return vid == vp.getVid() && pid == vp.getPid();
        } else {
            return false;
        }
    }

    /**
     * Returns the string representation of the object
     *
     * @return The string representation of the object
     */
    @Override
    public String toString() {
        if (vid != 0 && pid != 0) {
            return strings[1] + getFourPositionsHexString(vid) +
                    "" + strings[2] + getFourPositionsHexString(pid);
        } else {
            return "";
        }

    }

    /**
     * Returns the hash code
     *
     * @return The hash code
     */
    @Override
    public int hashCode() {
        return pid;
    }

    /**
     * Gets the four positions hex string.
     *
     * @param number
     *            the number
     * @return the four positions hex string.
     */
    private static String getFourPositionsHexString(final int number) {
        final String hexString = Integer.toHexString(number);
        int position = 4 - hexString.length();
        position = Math.max(0, position);
        return new String(String.copyValueOf(fourZeros, 0, position)) +
                hexString;
    }

    /** The four zeros. */
    private static final char[] fourZeros = {'0', '0', '0', '0'};

    static {
        strings = new String[] {
                decode(maskFirstChar("")),
                decode(maskFirstChar("")),
                decode(maskFirstChar(""))
        };
        pattern = Pattern.compile(decode(maskFirstChar("")), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Masks the character of a one-character encoded string.
     *
     * @param value
     *            the encoded string
     * @return the characters of the string
     */
    private static char[] maskFirstChar(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x19;
        }
        return chars;
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param chars
     *            the encoded characters
     * @return the decoded string
     */
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
