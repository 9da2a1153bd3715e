/*
 * Passes each name of a separated list to logBytes in list order and returns true once the loop
 * finishes; a DescriptorException from logBytes ends the loop and reaches the caller, so the names
 * after it are not logged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Logs the bytes of each value the request names.
 */
public class LogHandler extends ParameterCodec {

    public static final String NAME = "";

    public LogHandler(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) throws DescriptorException {
        for (String param : StringTools.split(value.trim(), separator)) {
            logBytes(param);
        }
        return true;
    }
}
