package com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Forgets every script of the run.
 */
public class ResetScriptsCommand extends ParameterCodec {

    public static final String NAME = "";

    public ResetScriptsCommand(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        registry.resetScripts();
        return true;
    }
}
