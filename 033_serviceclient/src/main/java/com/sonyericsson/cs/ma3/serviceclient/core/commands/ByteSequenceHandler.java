/*
 * Handles a script line whose first parameter names a value and whose remaining parameters specify
 * its bytes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.commands;

import com.sonyericsson.cs.generic.text.StringTools;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Defines a value as the bytes of the byte specifications that follow its name.
 */
public class ByteSequenceHandler extends ParameterCodec {

    public static final String NAME = "";

    public ByteSequenceHandler(ScriptRunner runner) {
        super(NAME, runner);
    }

    @Override
    public boolean parse(String value) throws DescriptorException {
        String[] params = StringTools.split(value.trim(), separator);
        // At least a name and one byte specification are needed; otherwise the message is the name
        // followed by the count found.
        if (params.length < 2) {
            throw new DescriptorException(name + params.length);
        }
        // The result of parse is whatever store returns.
        return store(params[0], concatBytes(copyRange(params, 1, params.length - 1)));
    }
}
