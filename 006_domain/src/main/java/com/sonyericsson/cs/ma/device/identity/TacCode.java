package com.sonyericsson.cs.ma.device.identity;

/**
 * The type allocation code of a phone: the first eight digits of its IMEI, which name its model.
 * A TAC equals another TAC, or the text of its digits (products keep their TACs as text).
 */
public final class TacCode {

    /** Digits in a TAC. */
    public static final int LENGTH = 8;

    private final String digits;

    /**
     * @param digits the eight digits
     * @throws IllegalArgumentException if the text is not eight digits
     */
    public TacCode(final String digits) {
        if (digits == null || !digits.matches("\\d{" + LENGTH + "}")) {
            throw new IllegalArgumentException(String.valueOf(digits));
        }
        this.digits = digits;
    }

    public String getValue() {
        return digits;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof TacCode) {
            return ((TacCode) obj).digits.equals(digits);
        }
        return obj instanceof CharSequence && digits.equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return digits.hashCode();
    }

    @Override
    public String toString() {
        return digits;
    }
}
