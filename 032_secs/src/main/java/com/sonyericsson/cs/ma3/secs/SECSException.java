package com.sonyericsson.cs.ma3.secs;

/**
 * Security exception carrying a code, a domain, a reason and a cause, optionally together with a
 * detail text and extra code information.
 */
public class SECSException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    private final String reason;

    private final String domain;

    private final Throwable cause;

    /**
     * To carry an extra info about the code
     */
    private final int extraCode;

    /**
     * To carry the extra info about the extra code
     */
    private final String extraInfo;

    private final String info;

    private final String detail;

    public static int counter = 0;

    /**
     * Constructor of security exception to collect exception detail and combine into security
     * exception object
     *
     * @param code
     * @param domain
     * @param reason
     * @param info
     * @param cause
     */
    public SECSException(final int code, final String domain, final String reason,
            final String info, final Throwable cause) {
        super(new StringBuilder(String.valueOf(domain)).append("").append(code).append("")
                .toString());
        this.code = code;
        this.domain = domain;
        this.reason = reason;
        this.cause = cause;
        this.info = info;
        this.detail = null;
        this.extraCode = 0;
        this.extraInfo = null;
    }

    /**
     * Constructor of security exception to collect exception detail and combine into security
     * exception object
     *
     * @param code
     * @param domain
     * @param reason
     * @param detail
     * @param extraCode
     * @param extraInfo
     * @param info
     * @param cause
     */
    public SECSException(final int code, final String domain, final String reason,
            final String detail, final int extraCode, final String extraInfo, final String info,
            final Throwable cause) {
        super(new StringBuilder(String.valueOf(domain)).append("").append(code).append("")
                .append(formatExtra(extraCode, extraInfo)).toString());
        this.code = code;
        this.domain = domain;
        this.reason = reason;
        this.cause = cause;
        this.detail = detail;
        this.extraCode = extraCode;
        this.extraInfo = extraInfo;
        this.info = info;
        if (SECSUnitData.counter != 0) {
            counter++;
        }
    }

    private static String formatExtra(final int extraCode, final String extraInfo) {
        String rw_res = "";

        if (extraCode != 0) {
            rw_res = new StringBuilder(STRINGS[0]).append(extraCode).append(STRINGS[1]).append(extraInfo)
                    .toString();
        }

        return rw_res;
    }

    public String getReason() {
        return reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getDomainName() {
        return domain;
    }

    public String getDetailedMessage() {
        return new StringBuilder(STRINGS[3]).append(domain).append(STRINGS[4])
                .append(reason).append("").append(formatDetail())
                .append(formatExtra(extraCode, extraInfo)).toString();
    }

    public String getInfo() {
        return info;
    }

    public String getDetail() {
        return detail;
    }

    private String formatDetail() {
        return detail == null ? "" : (new StringBuilder(STRINGS[2]).append(
                detail).toString());
    }
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
            decode("") };

    /* XOR each character with a repeating five-value key */
    private static String decode(final String encoded) {
        final char[] chs = encoded.toCharArray();
        for (int i = 0; i < chs.length; i++) {
            final int h;
            switch (i % 5) {
            case 0:
                h = 124;
                break;
            case 1:
                h = 55;
                break;
            case 2:
                h = 13;
                break;
            case 3:
                h = 41;
                break;
            default:
                h = 64;
                break;
            }
            chs[i] = (char) (chs[i] ^ h);
        }
        return new String(chs).intern();
    }
}
