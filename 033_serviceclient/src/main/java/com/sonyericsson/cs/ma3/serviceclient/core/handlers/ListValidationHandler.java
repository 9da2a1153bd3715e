/*
 * Goes through a separated list of value names and stops at the first name that exists() rejects,
 * logging that name with error code EC_03_084 and returning false; a list whose names all pass
 * gives true.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Checks that every value a list names is defined; the run fails at the first one that is not.
 */
public class ListValidationHandler extends ParameterCodec {

    public static final String NAME = "";

    private static final Logger logger = LoggerFactory.getLogger();

    public ListValidationHandler(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        // The whole value is trimmed before the split on the inherited separator, so spaces before
        // the first name or after the last one do not become part of a name.
        for (String param : StringTools.split(value.trim(), separator)) {
            if (!exists(param)) {
                logger.error(ErrorCodes2.EC_03_084, param);
                return false;
            }
        }
        return true;
    }
}
