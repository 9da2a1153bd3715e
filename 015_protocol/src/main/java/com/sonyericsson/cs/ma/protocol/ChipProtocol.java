/*
 * Declares the chip-level operations a protocol offers on top of Protocol, each working on the
 * channel passed with the call. Implementations must supply all of them, and they inherit
 * Protocol's defaults, which throw UnsupportedOperationException unless overridden.
 */
package com.sonyericsson.cs.ma.protocol;

import com.sonyericsson.cs.ma.protocol.chip.ChipType;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The "IC" protocol: identifies the microcontroller on a serial line and reads its version data.
 */
public interface ChipProtocol extends Protocol {

    /**
     * @return the type of the chip, or <code>null</code> if its id is not known.
     */
    ChipType detectChip(GenericCommunicationChannel channel) throws Exception;

    /**
     * Declares a plain Exception, as do the reads down to readStatusByte, so callers must catch
     * Exception and not just IOException.
     */
    boolean checkSignature(GenericCommunicationChannel channel) throws Exception;

    String readIdString(GenericCommunicationChannel channel) throws Exception;

    String readRevision(GenericCommunicationChannel channel) throws Exception;

    String readVersionByte(GenericCommunicationChannel channel) throws Exception;

    String readVersionCode(GenericCommunicationChannel channel) throws Exception;

    String readChipFamily(GenericCommunicationChannel channel) throws Exception;

    String readStatusByte(GenericCommunicationChannel channel) throws Exception;

    /**
     * Overloads Protocol's one-argument exchangeBytes rather than overriding it, so that default
     * still throws unless it is implemented too.
     */
    byte[] exchangeBytes(GenericCommunicationChannel channel, String data, String argument) throws IOException;

    byte[] readRawBytes(GenericCommunicationChannel channel) throws IOException;

    String readText(GenericCommunicationChannel channel) throws IOException;

    boolean readAck(GenericCommunicationChannel channel) throws IOException;

    boolean readOkFlag(GenericCommunicationChannel channel) throws IOException;

    boolean readErrorFlag(GenericCommunicationChannel channel) throws IOException;
}
