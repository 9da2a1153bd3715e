package com.sonyericsson.cs.ma3.serviceclient.core.protocol.response;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Where a response the {@link ResponseReader} describes comes from: it reads the response's
 * bytes from the channel, the first byte telling the type of the rest.
 */
public abstract class ResponseSource {

    /** Shared switch of the response readers; false selects the normal path. */
    public static boolean toggle;

    /**
     * @param wait true to wait for the response, false to take what the channel has
     * @return the response, null or empty when there is none
     */
    public abstract byte[] read(GenericCommunicationChannel channel, boolean wait) throws Exception;
}
