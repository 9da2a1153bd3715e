/*
 * Declares one shared set of phone operations for every protocol type, grouped by the protocol
 * that uses them, and lets each implementation override only the ones it speaks. Apart from
 * getProtocol and getType, every operation is a default method that ignores its arguments and
 * throws UnsupportedOperationException naming the protocol and the operation. Calling an operation
 * the implementation did not override therefore fails at run time, not at compile time. Each call
 * takes the channel as an argument, so the interface holds no state of its own. getType and every
 * error message read getProtocol, the only method an implementation must supply.
 */
package com.sonyericsson.cs.ma.protocol;

import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.protocol.at.ConnectionMode;
import com.sonyericsson.cs.ma.protocol.option.ProtocolOption;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A protocol spoken with a phone over a communication channel.
 * <p>
 * Each implementation supports its own set of operations; the operations it does not support
 * throw {@link UnsupportedOperationException}.
 */
public interface Protocol {

    /**
     * @return the type of this protocol.
     */
    ProtocolType getProtocol();

    /**
     * @return the type of this protocol.
     */
    default ProtocolType getType() {
        // Delegates so that getType and getProtocol agree unless an implementation overrides
        // getType itself; the error messages below still use getProtocol, not getType.
        return getProtocol();
    }

    // HTC1 (queries and commands)

    default void receive(GenericCommunicationChannel channel, InputStream resultStream, long totalSize) throws IOException {
        // The message is the protocol type's string form plus the operation name: ProtocolType
        // does not override toString, so for PROTOCOL_S1 calling receive yields "PROTOCOL_S1 does
        // not support receive". If getProtocol returns null, string concatenation gives "null does
        // not support receive", and if getProtocol itself throws, that exception escapes instead.
        throw new UnsupportedOperationException(getProtocol() + " does not support receive");
    }

    /**
     * Like every default here, this throws before touching the channel, so nothing is sent or read
     * and the channel stays in whatever state the caller left it.
     */
    default String queryVersion(GenericCommunicationChannel channel) throws IOException {
        // The thrown type is the JDK's unchecked UnsupportedOperationException, not this package's
        // UnsupportedProtocolException or any ProtocolException, so a handler that catches only
        // those types or IOException does not see it.
        throw new UnsupportedOperationException(getProtocol() + " does not support queryVersion");
    }

    /**
     * Supporting one query does not give the others: no default delegates to another, so an
     * implementation that overrides queryVersion must still override queryModel separately.
     */
    default String queryModel(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryModel");
    }

    default String queryProductCode(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryProductCode");
    }

    /**
     * queryRevision is unrelated to ChipProtocol.readRevision and to getRevision below; each name
     * is its own method and each must be overridden on its own.
     */
    default String queryRevision(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryRevision");
    }

    default String queryVendor(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryVendor");
    }

    default String queryBuildDate(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryBuildDate");
    }

    default String queryBrand(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryBrand");
    }

    /**
     * The default never returns false, not even for a protocol that lacks the check; it throws, so
     * a caller that wants false in that case must catch UnsupportedOperationException itself.
     */
    default boolean checkReady(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support checkReady");
    }

    default String queryPlatform(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryPlatform");
    }

    /**
     * queryLanguage and queryRegion have S1 counterparts, readLanguage and readRegion below;
     * overriding one pair does not supply the other.
     */
    default String queryLanguage(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryLanguage");
    }

    default String queryRegion(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryRegion");
    }

    default String queryCountry(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryCountry");
    }

    default String queryTitle(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryTitle");
    }

    default String queryMode(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryMode");
    }

    default String queryStatus(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryStatus");
    }

    default String queryOwner(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryOwner");
    }

    default String queryFlags(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryFlags");
    }

    default String queryAddress(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryAddress");
    }

    default String queryName(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support queryName");
    }

    /**
     * verifyAck returns void, so an implementation can report a failed acknowledgement only by
     * throwing; a caller can tell the default's failure apart by its UnsupportedOperationException
     * type.
     */
    default void verifyAck(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support verifyAck");
    }

    default void sendString(String value, GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendString");
    }

    default void sendReset(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendReset");
    }

    default void sendAbort(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendAbort");
    }

    /**
     * setEnabled also puts its argument before the channel; the default ignores the flag, so true
     * and false fail the same way.
     */
    default void setEnabled(boolean on, GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support setEnabled");
    }

    /**
     * sendPayload and sendData have the same signature as sendString and differ only by name, both
     * as methods and in the message text.
     */
    default void sendPayload(String value, GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendPayload");
    }

    default void sendData(String value, GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendData");
    }

    // PROTROM

    default void download(GenericCommunicationChannel channel, InputStream input) throws IOException {
        // The default never reads or closes the input stream, so the caller still owns it and must
        // close it after the exception.
        throw new UnsupportedOperationException(getProtocol() + " does not support download");
    }

    /**
     * The operation name in each message is a literal string, not taken from the method, so
     * renaming a method needs the string changed too or the message will name the old method.
     */
    default String getVersionNumber(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support getVersionNumber");
    }

    default String getProductName(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support getProductName");
    }

    default String getRevision(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support getRevision");
    }

    default String getBuildNumber(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support getBuildNumber");
    }

    default String getStatus(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support getStatus");
    }

    default void awaitAck(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support awaitAck");
    }

    // AT

    default ConnectionMode detectState(GenericCommunicationChannel channel) throws IOException {
        // The default never returns a ConnectionMode, not even null; a caller that needs a
        // fallback mode must catch the exception.
        throw new UnsupportedOperationException(getProtocol() + " does not support detectState");
    }

    /**
     * The four setMode methods are separate overrides; a protocol that supports some modes can
     * leave the others throwing.
     */
    default void setModeOne(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support setModeOne");
    }

    default void setModeTwo(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support setModeTwo");
    }

    default void setModeThree(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support setModeThree");
    }

    default void setModeFour(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support setModeFour");
    }

    default String sendQuery(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendQuery");
    }

    default String readIdentity(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readIdentity");
    }

    default String readVersion(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readVersion");
    }

    default String readSerial(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readSerial");
    }

    default boolean verifyKey(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support verifyKey");
    }

    // S1

    default void readSession(GenericCommunicationChannel channel, InputStream input) throws IOException {
        // The default never throws the declared IOException; the declaration lets an
        // implementation that reads the stream or channel pass I/O failures on without wrapping
        // them.
        throw new UnsupportedOperationException(getProtocol() + " does not support readSession");
    }

    default void readBulk(GenericCommunicationChannel channel, InputStream input) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readBulk");
    }

    /**
     * The default ignores all six arguments, so null names, options or name, or a negative size,
     * still give UnsupportedOperationException rather than NullPointerException; any checks on
     * them belong in the implementation.
     */
    default void sendCommand(GenericCommunicationChannel channel, InputStream input, String[] names, long size, ProtocolOption[] options, String name) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendCommand");
    }

    default void sendRequest(GenericCommunicationChannel channel, InputStream input, long size, ProtocolOption[] options, String name) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendRequest");
    }

    /**
     * writeBytes takes the data first and sendBytes below takes the channel first; they are
     * distinct methods, and overriding one does not make the other work.
     */
    default byte[] writeBytes(byte[] data, GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support writeBytes");
    }

    /**
     * ChipProtocol declares a three-argument exchangeBytes that overloads this one, so a
     * ChipProtocol implementation still throws here unless it also overrides this single-argument
     * form.
     */
    default byte[] exchangeBytes(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support exchangeBytes");
    }

    default String readDeviceId(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readDeviceId");
    }

    default String readFirmwareVersion(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readFirmwareVersion");
    }

    default String readSoftwareVersion(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readSoftwareVersion");
    }

    default String readHardwareId(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readHardwareId");
    }

    default String readProperties(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readProperties");
    }

    default String readPropertyValue(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readPropertyValue");
    }

    default String readStatus(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readStatus");
    }

    default String readDisplayName(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readDisplayName");
    }

    default String readLanguage(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readLanguage");
    }

    default String readRegion(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readRegion");
    }

    default byte[] readRawData(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readRawData");
    }

    default byte[] readRawPayload(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readRawPayload");
    }

    /**
     * The default throws for every value, zero and negative included; only an implementation can
     * give any value meaning.
     */
    default void writeInteger(GenericCommunicationChannel channel, int value) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support writeInteger");
    }

    default void writeString(GenericCommunicationChannel channel, String value) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support writeString");
    }

    /**
     * The index is an int while readRecord identifies a record by a long id; they are separate
     * parameters and no default converts between them.
     */
    default void writeRecordIndex(GenericCommunicationChannel channel, int index) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support writeRecordIndex");
    }

    default void clearRecords(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support clearRecords");
    }

    /**
     * For an unsupported protocol the default throws instead of returning an empty list, so an
     * empty list can come only from an implementation, never from this default.
     */
    default List<Record> readRecords(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readRecords");
    }

    default Record readRecord(GenericCommunicationChannel channel, long id) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readRecord");
    }

    /**
     * The default does not check for a null record; it throws UnsupportedOperationException before
     * the record is looked at.
     */
    default void writeRecord(GenericCommunicationChannel channel, Record record) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support writeRecord");
    }

    default String readEncodedString(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readEncodedString");
    }

    default String readTextValue(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readTextValue");
    }

    default String readAltText(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readAltText");
    }

    default byte[] sendBytes(GenericCommunicationChannel channel, byte[] data) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support sendBytes");
    }

    default String readServiceName(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readServiceName");
    }

    default String readVendor(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readVendor");
    }

    default String readBuildNumber(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readBuildNumber");
    }

    default String readModelName(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readModelName");
    }

    default String readCarrier(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readCarrier");
    }

    default String readLocale(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readLocale");
    }

    /**
     * These boolean checks throw when unsupported, so a false result from any of them can come
     * only from an implementation.
     */
    default boolean verifyS1slSignature(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support verifyS1slSignature");
    }

    default boolean checkS1slTrailer(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support checkS1slTrailer");
    }

    default boolean verifyS1slHeader(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support verifyS1slHeader");
    }

    default boolean checkSecureBlock(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support checkSecureBlock");
    }

    default boolean checkRecordFormat(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support checkRecordFormat");
    }

    default boolean hasNonZeroKey(GenericCommunicationChannel channel) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support hasNonZeroKey");
    }

    /**
     * The default ignores the flag and neither reads nor changes the data array, so the caller's
     * array is intact after the exception.
     */
    default byte[] encryptData(GenericCommunicationChannel channel, boolean flag, byte[] data) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support encryptData");
    }

    default byte[] decryptData(GenericCommunicationChannel channel, boolean flag, byte[] data) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support decryptData");
    }

    /**
     * A newly added operation can follow the same pattern, a default that throws naming
     * getProtocol and the operation, so existing implementations keep compiling without change.
     */
    default byte[] readCipherBlock(GenericCommunicationChannel channel, boolean flag) throws IOException {
        throw new UnsupportedOperationException(getProtocol() + " does not support readCipherBlock");
    }
}
