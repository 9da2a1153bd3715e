package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The server's answer for one file of a script synch: the file's synch data or an error.
 */
public abstract class DataFileSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
