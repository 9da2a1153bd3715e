/*
 * Wraps one page of search results as a Binarifiable value; the list is stored and returned as
 * passed, with no copy or null check.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.util.List;

/**
 * One page of the scripts a content search found.
 */
public class ScriptSearchInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    private final List<ScriptSearchInfo> scripts;

    public ScriptSearchInfoList(List<ScriptSearchInfo> scripts) {
        this.scripts = scripts;
    }

    public List<ScriptSearchInfo> getScripts() {
        return scripts;
    }
}
