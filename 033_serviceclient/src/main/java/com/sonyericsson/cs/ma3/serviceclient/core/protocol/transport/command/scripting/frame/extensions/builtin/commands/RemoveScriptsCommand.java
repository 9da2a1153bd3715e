package com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Removes the named scripts from the run.
 */
public class RemoveScriptsCommand extends ParameterCodec {

    public static final String NAME = "";

    public RemoveScriptsCommand(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) {
        boolean result = true;
        for (String script : StringTools.split(value.trim(), separator)) {
            result &= registry.removeScript(script);
        }
        return result;
    }
}
