package com.sonyericsson.cs.ma3.core.update;

/**
 * Decides whether an update found on the server is to be installed now.
 */
public interface UpdateCondition {

    boolean checkUpdate();
}
