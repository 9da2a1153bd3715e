package com.sonyericsson.cs.ma.protocol;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * A protocol that keeps its own session with the phone (opened and closed per channel), reads the
 * phone's identity, flashes a stream and reads and writes NV items.
 */
public interface ProtocolHandler extends Protocol {

    boolean open(GenericCommunicationChannel channel) throws IOException;

    boolean close(GenericCommunicationChannel channel) throws IOException;

    String getCustomizationVersion(GenericCommunicationChannel channel) throws IOException;

    String getCustomizationVariant(GenericCommunicationChannel channel) throws IOException;

    String getCustomizationId(GenericCommunicationChannel channel) throws IOException;

    String getModel(GenericCommunicationChannel channel) throws IOException;

    String getSoftwareId(GenericCommunicationChannel channel) throws IOException;

    String getSoftwareRevision(GenericCommunicationChannel channel) throws IOException;

    String getBhqDllVersion(GenericCommunicationChannel channel) throws IOException;

    boolean isSimlockActive(GenericCommunicationChannel channel) throws IOException;

    String getSecurityMode(GenericCommunicationChannel channel) throws IOException;

    /**
     * Writes (flashes) the given number of bytes of the stream to the phone.
     *
     * @return the time in milliseconds to wait for the phone afterwards.
     */
    long writeStream(GenericCommunicationChannel channel, InputStream input, long bytesToWrite) throws IOException;

    void switchToOnline(GenericCommunicationChannel channel) throws IOException;

    void rebootFtm(GenericCommunicationChannel channel) throws IOException;

    void shutdownFtm(GenericCommunicationChannel channel) throws IOException;

    void clearNvItems(GenericCommunicationChannel channel) throws IOException;

    byte[] readDrmStatus(GenericCommunicationChannel channel) throws IOException;

    void writeNvItem(GenericCommunicationChannel channel, int itemNr, byte[] itemData) throws IOException;

    byte[] readNvItem(GenericCommunicationChannel channel, int itemNr) throws IOException;
}
