/*
 * Declares a lookup that turns a given name into a file name and lists the indexed script
 * identifiers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.datafile;

import com.sonyericsson.cs.ma.script.model.ScriptIdentifier;

import java.util.Collection;

public interface DataFileIndex
{
    String resolveFileName(final String name);
    
    Collection<ScriptIdentifier> getEntries();
}
