package com.sonyericsson.cs.ma.tess.api.rapi;

/**
 * Remote access to a WinMobile phone. Services declare it for injection; the client registers an adapter for it.
 */
public interface RAPIUtil {
}
