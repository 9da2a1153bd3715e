package com.sonyericsson.cs.ma3.serviceclient.core.protocol.request;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Base of the request handlers that build a packet from the fields of a script request and send it
 * to the phone over a channel: holds the channel, the operation codes of the request and its reply,
 * and the pause to make before sending.
 */
public abstract class AbstractRequest extends ParameterCodec {

    /** Separates the entries of a request that holds a list of requests. */
    protected final String listSeparator;

    /** Separates the fields of one request. */
    protected final String fieldSeparator;

    private final GenericCommunicationChannel channel;

    private final int opCode;

    private final int responseOpCode;

    private final int delayMillies;

    public AbstractRequest(final String name, final ScriptRunner runner, final GenericCommunicationChannel channel,
            final int opCode, final int responseOpCode, final int responseTimeout, final int maxPacketSize,
            final int sequence, final int delayMillies) {
        super(name, runner);
        this.listSeparator = prefix;
        this.fieldSeparator = separator;
        this.channel = channel;
        this.opCode = opCode;
        this.responseOpCode = responseOpCode;
        this.delayMillies = delayMillies;
    }

    protected GenericCommunicationChannel getChannel() {
        return channel;
    }

    protected int getOpCode() {
        return opCode;
    }

    protected int getResponseOpCode() {
        return responseOpCode;
    }

    protected int getDelayMillies() {
        return delayMillies;
    }
}
