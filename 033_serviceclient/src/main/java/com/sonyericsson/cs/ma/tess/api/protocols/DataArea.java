package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * A data area of a phone a service opens to read and write units in.
 */
public interface DataArea {

    /** @return the number the phone knows the area by */
    int toInt();
}
