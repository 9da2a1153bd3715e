package com.sonyericsson.cs.ma.device.identity;

/**
 * The identity of a phone: its IMEI (14 or 15 digits), whose first eight digits are the TAC.
 */
public final class DeviceIdentifier {

    private final String imei;

    private DeviceIdentifier(final String imei) {
        this.imei = imei;
    }

    /**
     * @param text an IMEI, possibly with blanks or dashes
     * @return the identifier, or null if the text holds no IMEI
     */
    public static DeviceIdentifier parse(final String text) {
        if (text == null) {
            return null;
        }
        final String digits = text.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{14,15}")) {
            return null;
        }
        return new DeviceIdentifier(digits);
    }

    /** @return the phone's TAC */
    public TacCode getTacCode() {
        return new TacCode(imei.substring(0, TacCode.LENGTH));
    }

    @Override
    public String toString() {
        return imei;
    }
}
