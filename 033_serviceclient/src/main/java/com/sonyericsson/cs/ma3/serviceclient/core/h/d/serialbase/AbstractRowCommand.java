/*
 * Base for row command parsers: passes a logger message up to ResponseParser and holds a static
 * toggle flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.serialbase;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public abstract class AbstractRowCommand extends ResponseParser {

    public static boolean toggleFlag;

    public AbstractRowCommand( String loggerMessage ) {
        super( loggerMessage );
    }
}
