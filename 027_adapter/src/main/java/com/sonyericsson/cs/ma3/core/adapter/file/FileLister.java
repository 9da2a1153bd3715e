package com.sonyericsson.cs.ma3.core.adapter.file;

import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.model.ScriptDomainKey;

import java.io.File;
import java.util.Collection;

/**
 * Gets the collection of files for a given script domain ({@link ScriptDomainKey}).
 */
public interface FileLister {

    /**
     * Lists the relevant files for the given domain.
     */
    Collection<File> listFiles(ScriptDomainKey domainKey) throws AdapterException;

}
