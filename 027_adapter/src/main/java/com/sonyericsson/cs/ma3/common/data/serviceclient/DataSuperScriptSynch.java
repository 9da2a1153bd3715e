package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of a top-level script, the root of a synch tree.
 */
public class DataSuperScriptSynch extends DataScriptSynchSecure {

    private static final long serialVersionUID = 1L;
}
