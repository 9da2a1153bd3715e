/*
 * Each create call returns a new WinUSBNativeImpl, so callers depend only on the WinUSBNative
 * interface.
 */
package com.sonyericsson.cs.winusbnative.b;

import com.sonyericsson.cs.winusbnative.a.WinUSBNative;
import com.sonyericsson.cs.winusbnative.impl.WinUSBNativeImpl;

public class WinUSBNativeFactory {

    public static WinUSBNative create() {
        return new WinUSBNativeImpl();
    }
}
