package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;

/**
 * The {@link Session} on the script's data store: the server's packets go in under
 * {@link #REQUEST}, the script's answers come out from under {@link #ANSWER} (the key names are
 * hidden like the other names of the scripts). An answer the script has not given yet makes the
 * exchange start over.
 */
class SessionOpener implements Session {

    static final String REQUEST = "";

    static final String ANSWER = "";

    private final RetryingBlockCommand command;

    private final ClientSession session;

    SessionOpener(RetryingBlockCommand command, ClientSession session) {
        this.command = command;
        this.session = session;
    }

    @Override
    public void open() throws IOException {
        if (session.isAborted()) {
            throw new IOException(command.getName() + ": the script is stopping");
        }
        session.removeValue(REQUEST);
    }

    @Override
    public String getCopyright() {
        return session.getName();
    }

    @Override
    public byte[] read() throws RetryException {
        byte[] answer = session.getBytes(ANSWER);
        if (answer == null) {
            throw new RetryException(command.getName() + ": no answer of the script");
        }
        return answer;
    }

    @Override
    public byte[] process(byte[] packet) throws RetryException {
        session.setBytes(REQUEST, packet);
        return read();
    }

    @Override
    public void close() {
        session.removeValue(REQUEST);
    }
}
