package com.sonyericsson.cs.ma3.serviceclient.core.commands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * The error command of older scripts: logs its text as an error and fails the run.
 */
public class LegacyErrorHandler extends ParameterCodec {

    public static final String NAME = "";

    private static final Logger logger = LoggerFactory.getLogger();

    public LegacyErrorHandler(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        logger.error(ErrorCodes2.EC_03_049, value);
        return false;
    }
}
