package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;

/**
 * Base of the senders of a transfer row: each does one step of a transfer to the phone with the
 * protocol the phone talks.
 */
public abstract class BaseProtocolSender {

    /** Shared switch of the senders; unset selects the normal path. */
    protected static boolean failAfterSend;

    private final String name;

    private final Protocol protocol;

    protected BaseProtocolSender(final String name, final Protocol protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public String getName() {
        return name;
    }

    protected Protocol getProtocol() {
        return protocol;
    }

    /**
     * Does this sender's step of the transfer the row describes.
     */
    public void execute(final ClientSession session, final TransferInfo transferInfo,
            final GenericCommunicationChannel channel) throws IOException, ErrorCodeException {
        send(session, transferInfo, channel);
    }

    protected abstract void send(ClientSession session, TransferInfo transferInfo, GenericCommunicationChannel channel)
            throws IOException, ErrorCodeException;

    /**
     * @return the bytes the script holds under the name
     */
    protected byte[] loadData(final ClientSession session, final String dataSource) throws ErrorCodeException {
        final byte[] data = session.getBytes(dataSource);
        if (data == null) {
            throw new ErrorCodeException();
        }
        return data;
    }

    /**
     * @return the size a decimal or 0x-prefixed hex text gives
     */
    protected long parseSize(final String size) throws ErrorCodeException {
        try {
            return Long.decode(size.trim());
        } catch (RuntimeException e) {
            throw new ErrorCodeException();
        }
    }
}
