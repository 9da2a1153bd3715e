package com.sonyericsson.cs.ma.tess.api;

/**
 * What a service shows the user while it runs. Services declare it for injection; the client registers an adapter for it.
 */
public interface UI {
}
