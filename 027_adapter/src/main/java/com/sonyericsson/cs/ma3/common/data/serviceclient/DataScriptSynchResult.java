package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The server's answer for one script of a synch: the script's synch data or an error.
 */
public abstract class DataScriptSynchResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
