package com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands;

import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Stops the run after this line.
 */
public class CancelCommand extends ParameterCodec {

    public static final String NAME = "";

    public CancelCommand(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        registry.setCancelled(true);
        return true;
    }
}
