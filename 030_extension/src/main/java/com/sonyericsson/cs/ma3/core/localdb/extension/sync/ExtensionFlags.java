package com.sonyericsson.cs.ma3.core.localdb.extension.sync;

/**
 * The kind of a synch request, and a switch shared by the extension database classes: when set, they
 * take their alternate paths.
 */
public class ExtensionFlags {

    public static boolean flag;
}
