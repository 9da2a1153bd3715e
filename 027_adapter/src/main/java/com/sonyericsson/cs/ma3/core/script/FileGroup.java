package com.sonyericsson.cs.ma3.core.script;

import java.util.List;

/**
 * A named group of the files of an archive, which are extracted together.
 */
public interface FileGroup {

    /** @return the group's name */
    String getName();

    /** @return the names of the group's files */
    List<String> getFileNames();
}
