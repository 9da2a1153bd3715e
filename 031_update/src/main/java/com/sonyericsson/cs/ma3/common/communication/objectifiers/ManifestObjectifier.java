package com.sonyericsson.cs.ma3.common.communication.objectifiers;

/**
 * The reader of the update server's manifest.
 */
public class ManifestObjectifier implements Objectifier {
}
