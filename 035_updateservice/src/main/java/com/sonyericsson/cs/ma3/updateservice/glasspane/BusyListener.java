/*
 * Callback that lets a component turn its busy state on or off.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

public interface BusyListener {

    void setBusy(boolean isBusy);
}
