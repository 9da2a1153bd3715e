package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with product code, revision, vendor and build date of the phone.
 */
public class MultiFieldReply extends FieldReply {

    public String getProductCode() {
        return field(0);
    }

    public String getRevision() {
        return field(1);
    }

    public String getVendor() {
        return field(2);
    }

    public String getBuildDate() {
        return field(3);
    }
}
