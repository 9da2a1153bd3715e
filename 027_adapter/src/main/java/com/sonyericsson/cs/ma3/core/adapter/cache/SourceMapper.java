package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.core.model.Source;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

/**
 * Turns a script's origin into the source the UI shows.
 */
final class SourceMapper {

    private SourceMapper() {
    }

    static Source toSource(final int origin) {
        return origin == RemoteScript.ORIGIN_LOCAL ? Source.LOCAL : Source.SERVER;
    }
}
