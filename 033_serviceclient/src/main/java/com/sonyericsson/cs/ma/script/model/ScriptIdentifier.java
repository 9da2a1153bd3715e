package com.sonyericsson.cs.ma.script.model;

/**
 * A data file a running script may ask for: the name the script knows it by and the local file
 * that holds it.
 */
public interface ScriptIdentifier {

    /**
     * @return the name the script knows the file by
     */
    String getId();

    /**
     * @return the name of the local file
     */
    String getFileName();
}
