package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import java.io.IOException;

/**
 * The script's end of a packet exchange between the server and the phone: the server's requests
 * that the script answers itself instead of the phone.
 */
interface Session {

    void open() throws IOException;

    /** @return the name of the service the exchange is for, as the server is told */
    String getCopyright();

    /** @return the data the script holds for the server */
    byte[] read() throws IOException, RetryException;

    /** Hands the script the server's packet. @return the script's answer to it */
    byte[] process(byte[] packet) throws IOException, RetryException;

    void close();
}
