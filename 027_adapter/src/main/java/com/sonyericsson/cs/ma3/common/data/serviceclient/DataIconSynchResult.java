package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The server's answer for one icon of a synch: the icon's synch data or an error.
 */
public abstract class DataIconSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
