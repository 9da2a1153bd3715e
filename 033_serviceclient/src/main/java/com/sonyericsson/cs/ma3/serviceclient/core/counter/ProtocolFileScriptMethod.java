/*
 * Sends one cached data file to a connected device using the Protocol object supplied at
 * construction, choosing the protocol call from the pair of protocol type and file type. execute
 * reads the stream parameters from the script row, gets a file entry from the shared
 * DataFileCache, opens its stream and dispatches through two lazily built tables that turn enum
 * ordinals into case numbers. A supported pair runs one transfer call; an unsupported pair logs an
 * error code and returns false. After a loader-file transfer it asks the device for protocol
 * information, then closes the stream in a finally block and logs success with timing, or failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma.protocol.client.RomProtocol;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma.protocol.zip.ZipImporter;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;
import com.sonyericsson.cs.ma.tess.api.TessFile.FileType;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceRestarter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ProtocolErrorCode;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ScriptErrorCode;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ProtocolCache;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;
import java.io.InputStream;

public class ProtocolFileScriptMethod
extends BaseScriptMethod {
	
	/**
	 * Read once into a local at the start of execute and logProtocolInfo, so a single call sees a
	 * single value. The branch exits and the extra error log at the end of execute depend on it.
	 */
	public static int loopGuard = 0;
	
    private static Logger logger;

    /**
     * Message fragments indexed by position, filled once by the static initializer and
     * concatenated into log messages.
     */
    private static final String[] STRINGS;

    /**
     * Lazily built by fileTypeSwitchTable; null until its first call.
     */
    private static int[] fileTypeOrdinals;

    /**
     * Lazily built by protocolSwitchTable; null until its first call.
     */
    private static int[] protocolOrdinals;

    /**
     * Set once by the constructor. Its runtime type must match its getType(), because the switch
     * branches cast it to the matching protocol class.
     */
    private Protocol protocol;

    /**
     * Rebuilt on every execute call, so the field holds the parameters of the latest row this
     * instance ran.
     */
    private StreamParameters parameters;

    public ProtocolFileScriptMethod(Protocol protocol) {
        this.protocol = protocol;
    }
    
    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow, GenericCommunicationChannel channel, ProgressListener progressListener) {
    	int loopCount = loopGuard;
        boolean success = false;
        // The file name given to the cache comes from these parameters.
        parameters = new StreamParameters(scriptRow.aScriptRowParameters);
        ParserLogger.logStart(logger, this, parameters);
        DataFileCache dataFileCache = DataFileCache.getInstance();
        FileEntry fileEntry = dataFileCache.createEntry(session, scriptRow, parameters.getFileName(), progressListener);
        // A null entry means the cache could not provide the file. The error is logged, nothing is
        // sent and success stays false.
        if (fileEntry == null) {
            ParserLogger.logError(logger, ScriptErrorCode.EC_07_091, this, STRINGS[8] + scriptRow.aScriptMethodName);
        } else {
            logger.info(describe(fileEntry));
            InputStream dataStream = fileEntry.openStream();
            long fileSize = fileEntry.getSize();
            // May be null when no FileType name equals the entry's type tag. fileType.ordinal()
            // then throws a NullPointerException inside the try, which the catch logs as a
            // failure.
            FileType fileType = getFileType(fileEntry);
            // Taken just before the transfer so logTransferStats can time it; it is only used on
            // success.
            long startTime = System.currentTimeMillis();
            try {
                // A supported combination leaves the switch; an unsupported one is logged and aborts the transfer
                transfer:
                switch (protocolSwitchTable()[protocol.getType().ordinal()]) {
                    // HTC1 (table value 4) accepts only SOFTWARE_FILE (value 2), which it sends
                    // with receive.
                    case 4:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 2:
                                ((HtcProtocol)protocol).receive(channel, dataStream, fileSize);
                                if (loopCount == 0) break transfer;
                        }
                        logger.error(ProtocolErrorCode.EC_A3_066, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                        return false;
                    case 6:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 2: {
                                // BHQ1 (value 6) takes SOFTWARE_FILE. The restart handler is
                                // prepared before writing, then waits on the device using the
                                // result of writeStream.
                                ActiveDevice device = (ActiveDevice)session.getDevice();
                                DeviceRestarter restartHandler = DeviceManagerController.getDeviceRestartHandler();
                                restartHandler.prepareForRestart(device);
                                restartHandler.waitForRestart(device, ((BhqProtocol)protocol).writeStream(channel, dataStream, fileSize));
                                if (loopCount == 0) break transfer;
                            }
                        }
                        logger.error(ProtocolErrorCode.EC_A3_0C1, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                        if (loopCount == 0) return false;
                    // S1 (value 3) reads LOADER_FILE with readSession and SOFTWARE_FILE with
                    // readBulk. Both SIN_ZIP_FILE and TA_FILE go through sendRequest with the
                    // product id cached for the channel.
                    case 3:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 1: {
                                ((S1Protocol)protocol).readSession(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 5: {
                                // The product id is looked up per channel from ProtocolCache, so
                                // it reflects what that cache last stored for this connection.
                                String productId = ProtocolCache.getInstance().getName(channel);
                                ((S1Protocol)protocol).sendRequest(channel, dataStream, fileSize, null, productId);
                                if (loopCount == 0) break transfer;
                            }
                            case 2: {
                                ((S1Protocol)protocol).readBulk(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 6: {
                                String productId = ProtocolCache.getInstance().getName(channel);
                                ((S1Protocol)protocol).sendRequest(channel, dataStream, fileSize, null, productId);
                                if (loopCount == 0) break transfer;
                            }
                            default: {
                                logger.error(ProtocolErrorCode.EC_A3_067, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                                if (loopCount == 0) return false;
                            }
                        }
                    // A2 (value 1) sends all six mapped file types the same way with download; any
                    // other value, including 0 for an unmapped type, reaches the default error.
                    case 1:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 3: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 2: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 1: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 7: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 6: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            case 4: {
                                ((A2Protocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                            }
                            default: {
                                logger.error(ProtocolErrorCode.EC_A3_068, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                                if (loopCount == 0) return false;
                            }
                        }
                    // RAPI (value 5) takes only ZIP_FILE, unpacking the archive through a
                    // RapiFileService that wraps the protocol.
                    case 5:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 4:
                                new ZipImporter().unpack(new RapiFileService((RapiProtocol) protocol), channel, dataStream);
                                if (loopCount == 0) break transfer;
                        }
                        logger.error(ProtocolErrorCode.EC_A3_069, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                        if (loopCount == 0) return false;
                    // PROTROM (value 2) accepts only LOADER_FILE (value 1), sent with
                    // RomProtocol.download.
                    case 2:
                        switch (fileTypeSwitchTable()[fileType.ordinal()]) {
                            case 1:
                                ((RomProtocol)protocol).download(channel, dataStream);
                                if (loopCount == 0) break transfer;
                        }
                        logger.error(ProtocolErrorCode.EC_A3_06B, STRINGS[7] + fileType + STRINGS[5] + protocol.getType());
                        if (loopCount == 0) return false;
                    // Reached by AT (8), IC (7) and any type left at 0 in the table, so those
                    // protocols cannot transfer files here.
                    default:
                        logger.error(ProtocolErrorCode.EC_A3_070, STRINGS[4] + protocol.getType() + STRINGS[9]);
                        if (loopCount == 0) return false;
                }
                // Only a loader transfer is followed by a device query. An IOException from that
                // query lands in the catch below and marks the call failed even though the
                // transfer finished.
                if (fileType == FileType.LOADER_FILE) {
                    this.logProtocolInfo(channel);
                }
                success = true;
            } catch (Exception exception) {
                ParserLogger.logException(logger, ScriptErrorCode.EC_07_092, this, STRINGS[10], exception);
                success = false;
            } finally {
                // Runs on both success and failure, so the stream from openStream is released
                // whenever an entry existed.
                StreamUtil.closeQuietly(dataStream);
                if (success) {
                    this.logTransferStats(fileSize, startTime);
                    ParserLogger.logSuccess(logger, this);
                    // Even after a successful transfer the failure code is also logged when
                    // loopCount is nonzero.
                    if (loopCount != 0) {
                        ParserLogger.logError(logger, ScriptErrorCode.EC_01_06F, this, STRINGS[6]);
                    }
                } else {
                    ParserLogger.logError(logger, ScriptErrorCode.EC_01_06F, this, STRINGS[6]);
                }
            }
        }
        return success;
    }

    /**
     * Only logs what the device reports; ProtocolException is handled here, while an IOException
     * propagates to execute.
     */
    private void logProtocolInfo(GenericCommunicationChannel channel) throws IOException {
    	int loopCount = loopGuard;
        try {
            String protocolInfoFromDevice;
            // Uses the same table values as execute. A2 (1) calls readProtocolInfo, HTC1 (4)
            // queryVersion and S1 (3) readFirmwareVersion.
            switch (protocolSwitchTable()[protocol.getType().ordinal()]) {
                case 1: {
                    protocolInfoFromDevice = ((A2Protocol)protocol).readProtocolInfo(channel);
                    if (loopCount == 0) break;
                }
                case 4: {
                    protocolInfoFromDevice = ((HtcProtocol)protocol).queryVersion(channel);
                    if (loopCount == 0) break;
                }
                case 3: {
                    protocolInfoFromDevice = ((S1Protocol)protocol).readFirmwareVersion(channel);
                    if (loopCount == 0) break;
                }
                // Other protocols have no query, so the warning is logged and the thrown exception
                // jumps straight to the info log below, skipping the debug line.
                default: {
                    logger.warning(ProtocolErrorCode.EC_A3_07D, STRINGS[4] + protocol.getType() + STRINGS[0]);
                    throw new ProtocolException();
                }
            }
            // Reached only when one of the three queries returned without throwing.
            logger.debug(STRINGS[2] + protocolInfoFromDevice);
        } catch (ProtocolException e) {
            logger.info(STRINGS[1]);
        }
    }
    
    // The kind of the file is the file type whose name is the entry's type tag, as for the services' files.
    private static FileType getFileType(FileEntry fileEntry) {
        // Matching is by exact, case-sensitive name; the first FileType whose name equals the tag
        // wins.
        for (FileType type : FileType.values()) {
            if (type.name().equals(fileEntry.getType())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Maps each FileType ordinal to a fixed case number used by the switches, for example
     * LOADER_FILE to 1 and ZIP_FILE to 4. Any constant not listed keeps 0 and falls to the default
     * branches.
     */
    static int[] fileTypeSwitchTable() {
        int[] cached = fileTypeOrdinals;
        // Concurrent first calls may each build a table; the contents are identical, so whichever
        // is stored last serves later calls.
        if (cached != null) {
            return cached;
        }
        int[] table = new int[FileType.values().length];
        try {
            // Each assignment has its own catch, so a constant absent from the runtime enum leaves
            // only its own slot at 0 and the rest are still filled.
            table[FileType.GDFS_FILE.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.LOADER_FILE.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.SFA_FILE.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.SIN_ZIP_FILE.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.SOFTWARE_FILE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.TA_FILE.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[FileType.ZIP_FILE.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {}
        // Cached only after every slot is set, so callers never see a half-filled table.
        fileTypeOrdinals = table;
        return table;
    }

    /**
     * Same scheme for ProtocolType: A2 is 1, PROTROM 2, S1 3, HTC1 4, RAPI 5, BHQ1 6, IC 7 and AT
     * 8, and every other constant stays 0.
     */
    static int[] protocolSwitchTable() {
        int[] cached = protocolOrdinals;
        if (cached != null) {
            return cached;
        }
        // Sized from values() so every ordinal is a valid index, including for constants not
        // listed below.
        int[] table = new int[ProtocolType.values().length];
        try {
            table[ProtocolType.PROTOCOL_A2.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_AT.ordinal()] = 8;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_BHQ1.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_HTC1.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_IC.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_PROTROM.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_RAPI.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            table[ProtocolType.PROTOCOL_S1.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        protocolOrdinals = table;
        return table;
    }
    
    static {
        // Eleven entries, matching the indexes 0 to 10 used by the log calls.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[11];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int position = 0;
            // Each character is XORed with a five-step rotating key
            while (position < length) {
                int key;
                // The key depends only on the position modulo 5. For example, position 7 gives 7 %
                // 5 = 2 and key 15, and position 10 wraps to key 33.
                switch (position % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 83;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this step twice restores
                // the input character.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // Interning makes equal results share one String instance.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    	// The logger is assigned after the strings. Both are static, so they are set before any
    	// instance method can run.
    	logger = LoggerFactory.getLogger();
    }
}
