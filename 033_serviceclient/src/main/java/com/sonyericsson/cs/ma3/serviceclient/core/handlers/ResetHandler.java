/*
 * Calls flush() and returns true for any value; the value is never read, so text after the command
 * makes no difference.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Forgets every value the run has defined.
 */
public class ResetHandler extends ParameterCodec {

    public static final String NAME = "";

    public ResetHandler(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        flush();
        return true;
    }
}
