package com.sonyericsson.cs.ma.protocol.client.protrom.transfer;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.client.protrom.command.CommandSession;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message;
import com.sonyericsson.cs.ma.protocol.decoding.AckMessage;
import com.sonyericsson.cs.ma.protocol.decoding.DataResponse;
import com.sonyericsson.cs.ma.protocol.decoding.FinishCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Downloads an image to the phone: the data goes in blocks of 64 kB through the data session, each
 * acknowledged on the control session; the end is told through the main session.
 */
public class TransferSession {

    private static final int BLOCK_SIZE = 0x10000;

    public void transfer(final CommandSession main, final CommandSession data, final CommandSession control,
            final InputStream input, final int timeout) throws IOException {
        sendBlocks(data, control, input, timeout);
        finish(main, timeout);
    }

    /**
     * Sends the input in blocks through the data session, each acknowledged on the control session.
     */
    public void sendBlocks(final CommandSession data, final CommandSession control, final InputStream input,
            final int timeout) throws IOException {
        byte[] buffer = new byte[BLOCK_SIZE];
        for (int n = StreamUtils.readFully(input, buffer); n > 0; n = StreamUtils.readFully(input, buffer)) {
            data.send(new DataResponse(Arrays.copyOf(buffer, n)), timeout);
            Message answer = control.receive(timeout);
            if (!(answer instanceof AckMessage)) {
                throw new ProtocolException(String.valueOf(answer));
            }
        }
    }

    /**
     * Tells the end of the download through the main session.
     */
    public void finish(final CommandSession main, final int timeout) throws IOException {
        main.send(new FinishCommand(false), timeout);
    }
}
