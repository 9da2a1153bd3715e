/*
 * Sends one cached data file to a device over a communication channel, and the entry's type
 * decides how. execute builds stream parameters from the script row and gets a FileEntry from
 * DataFileCache. It then hands the entry to a challenge-response, buffered or streaming reader, a
 * GdfsTransferClient, a section-based ScriptRunner, a per-unit archive sender or a PackageParser.
 * For the GdfsTransferClient type, a space check decides whether the write runs: either a fixed
 * 80% threshold, or executeFallback, which checks per-target sizes read from an index and sums the
 * needed space per folder. Each failure logs an error code and returns false, and any exception is
 * caught and also turns into false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer;

import com.sonyericsson.cs.generic.math.SizeUtils;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.archive.ArchiveReader;
import com.sonyericsson.cs.ma.protocol.archive.ArchiveUnit;
import com.sonyericsson.cs.ma.protocol.script.ArchiveReaderStream;
import com.sonyericsson.cs.ma.protocol.script.PackageParser;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.secs.SECSGDFSUnitData;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.IndexEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.IndexParser;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ByteSpecParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorLookupException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.SectionParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.HandlerRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response.BufferedResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response.ChallengeResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response.GdfsTransferClient;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response.StreamingResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.command.filetransfer.sink.PageFileWriterSink;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipInputStream;

/**
 * Transfers a client data file to the device.
 */
public class FileTransferTask extends BaseScriptMethod
{

    //--------------------------------------------------------------------------
    // Private data
    //--------------------------------------------------------------------------

    private ProgressListener progressListener;

	//---------------------------------------------------------------------------
	// Public data
	//---------------------------------------------------------------------------

	public static boolean verbose;

    //--------------------------------------------------------------------------
    // Private data
    //--------------------------------------------------------------------------

    private static final String[] strings;

    // Decodes the encoded string table
    static {
        // Each encoded entry becomes one entry of the strings table at the same index, so every
        // strings[n] used below depends on the order of this array.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        // Each character is XORed with a key that repeats every five positions: position 0 uses
        // the first mask, 5 uses it again, 6 uses the second, and so on.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning lets later equals checks against these entries match the same String
            // instance.
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    /**
     * The logger is shared by all instances and is also passed to every ParserLogger call.
     */
    private static Logger logger = LoggerFactory.getLogger();
    
    //---------------------------------------------------------------------------
    // Protected methods
    //---------------------------------------------------------------------------

	/**
	 * @see BaseScriptMethod#executeScript(ClientSession, DataScriptRow,
	 *      GenericCommunicationChannel, ProgressListener)
	 */
	@Override
	protected boolean execute(ClientSession session, 
            DataScriptRow scriptRow, GenericCommunicationChannel channel,
            ProgressListener progressListener)
    {
        // params is inherited state, and executeFallback reads it later to fetch the file id
        // again, so it must be set before any branch runs.
        this.params = new StreamParameters(scriptRow.aScriptRowParameters);
        // The listener is kept in a field so that executeFallback, which is not passed it, can
        // create its own cache entry with it.
        this.progressListener = progressListener;

        ParserLogger.logResult(logger, this, this.params);

		DataFileCache cache = DataFileCache.getInstance();
		FileEntry fileEntry = null;

		// A null entry means the cache could not supply the file, and the method stops before any
		// channel traffic.
		fileEntry = cache.createEntry(session, scriptRow, this.params.getFileId(), progressListener);

		if (fileEntry == null) {
			ParserLogger.logEvent(logger, ErrorCodes2.EC_01_065, this, strings[12]);
			return false;
		}

		logger.info(describe(fileEntry));
        
		// The type string selects exactly one branch below, and an unmatched type ends in
		// EC_07_0AA.
		String type = fileEntry.getType();
        
		long fileSize = fileEntry.getSize();
		// The start time is taken before the transfer, and logTransferStats uses it only when a
		// branch completes without returning false.
		long begin = System.currentTimeMillis();
        
		try {
            if (type.equals(strings[15])) {
                ChallengeResponseReader reader = new ChallengeResponseReader(channel);
                // The reader is chosen by the device profile's memory type, and the second memory
                // type is further split by the location parameter.
                if (session.getDeviceProfile().getMemoryType().equals(strings[34])) {
                	logger.info(strings[5]);
                    if (!reader.sendStream(fileEntry)) {
						ParserLogger.logEvent(logger, ErrorCodes2.EC_01_066, this, strings[26]);
                        return false;
                    }
                } else if (session.getDeviceProfile().getMemoryType().equals(strings[20])) {
                    String value = this.params.getLocation();
                    // The two sendStreamWithParams calls differ only in their fifth argument, 3
                    // here and 1 in the next branch.
                    if (value.equalsIgnoreCase(strings[8]) || value.equalsIgnoreCase(strings[2])) {
                		logger.info(strings[24]);
                        if (!reader.sendStreamWithParams(fileEntry, 2, 90000, 1, 3, 60000, 2, 90000, 50)) {
                			ParserLogger.logEvent(logger, ErrorCodes2.EC_01_067, this, strings[16]);
                            return false;
                        }
                    } else if (value.equalsIgnoreCase(strings[20])) {
                		logger.info(strings[28]);
                        if (!reader.sendStreamWithParams(fileEntry, 2, 90000, 1, 1, 60000, 2, 90000, 50)) {
							ParserLogger.logEvent(logger, ErrorCodes2.EC_01_068, this, strings[11]);
                            return false;
                        }
                    } else {
						// The unmatched location value is appended to the logged text to help
						// diagnose a bad script parameter.
						ParserLogger.logEvent(logger, ErrorCodes2.EC_07_09E, this, strings[31] + value);
                        return false;
                    }
                }
            } else if (type.equals(strings[10])) {
                DataFileProperty[] properties = fileEntry.getProperties();
                String updatePropertyValue = null;
                // No break is taken, so when several properties match the name the last one wins.
                // When verbose is set the value stays null, and the streaming reader is used.
                for (int i = 0; i != properties.length; i++) {
                    if (properties[i] != null) {
                        String name = properties[i].aFilePropertyCategoryName;
                        if (name.equals(strings[27]) && !verbose) {
                            updatePropertyValue = properties[i].aFilePropertyValue;
                        }
                    }
                }
                
                // Only this property value selects the buffered reader, and any other value, or
                // its absence, falls through to the checked streaming send.
                if (updatePropertyValue != null && updatePropertyValue.equalsIgnoreCase(strings[32])) {
                    BufferedResponseReader reader = new BufferedResponseReader(channel, session);
                    // If status not ok when storing update data report error
                    if (!reader.sendStream(fileEntry)) {
						ParserLogger.logEvent(logger, ErrorCodes2.EC_01_069, this, strings[14]);
                        return false;
                    }
                } else {
                    StreamingResponseReader reader = new StreamingResponseReader(channel, session);
                    // If status not ok when storing update data report error
                    if (!reader.sendStreamChecked(fileEntry)) {
						ParserLogger.logEvent(logger, ErrorCodes2.EC_01_06A, this, strings[30]);
                        return false;
                    }
                }
            } else if (type.equals(strings[13])) {
                GdfsTransferClient client = new GdfsTransferClient(channel);
                boolean fileTransfer = false;
                // getPropertyValue returns null when the property is absent or when verbose is
                // set, and either case takes the threshold path below.
                String value = getPropertyValue(fileEntry, strings[18]);
                if (value != null && value.equalsIgnoreCase(strings[22])) {
                    String msg = strings[19];
                    logger.info(msg);
                    fileTransfer = executeFallback(session, scriptRow, channel);
                } else {
                    String msg = strings[7];
                    logger.info(msg);
                    // The threshold is 80% of the file size, rounded: a 1,000,000-byte file needs
                    // a queried value of at least 800,000 for the write to proceed.
                    int size = Math.round(fileEntry.getSize() * 0.8F);
                    long full = client.queryInt(strings[29]);
                    if (full >= size) {
                        fileTransfer = true;
                    }
                }
                // Write now the contents of the file
                if (fileTransfer) {
                    // fileTransfer is true only if the fallback space checks passed or the
                    // threshold was met, and otherwise EC_0D_004 is logged without writing.
                    logger.info(strings[17]);
                    if (!client.transfer(fileEntry)) {
						ParserLogger.logEvent(logger, ErrorCodes2.EC_01_06B, this, strings[21]);
                        return false;
                    }
                } else {
					ParserLogger.logEvent(logger, ErrorCodes2.EC_0D_004, this, strings[23]);
                    return false;
                }
            } else if (type.equals(strings[9])) {
                // A file whose lines include the marker line is run as a sectioned script, and any
                // other file is read as an archive of units.
                if (hasHeaderLine(fileEntry)) {
                    ScriptRunner runner = buildTransferTask(session, channel, fileEntry);
                    if (!runner.runMainScript()) {
                		ParserLogger.logEvent(logger, ErrorCodes2.EC_01_06C, this, strings[6]);
                        return false;
                    }
                } else {
                    ArchiveReader reader = new ArchiveReader(fileEntry.openStream());
                    ArchiveUnit[] info = reader.readUnits(fileEntry.getName(), session.getPlatformId());
                    // The unit loop is skipped entirely while verbose is set, and the branch then
                    // succeeds without sending anything.
                    for (int i = 0; !verbose && i != info.length; i++) {
                        if (!verbose) {
                            // The casts keep only the low 8 bits of the block and the low 16 bits
                            // of the unit number, so larger values wrap.
                            GdfsTransferClient.sendUnitData(new SECSGDFSUnitData((byte) info[i].getBlock(), (short) info[i].getUnit(), info[i].getData()), channel,
                                    60000 * 2, 2, 90000);
                        }
                    }
                }
            } else if (type.equals(strings[25])) {
                // The sink writes each page the parser produces to the channel, and the zip stream
                // feeds the archive entries to the parser.
                PageFileWriterSink pageFileWriterSink = new PageFileWriterSink(2, 3, 60000,
                        2, 90000, channel);
                PackageParser parser = new PackageParser(pageFileWriterSink);
                parser.parse(new ArchiveReaderStream(new ZipInputStream(fileEntry.openStream())));
            } else {
				// The unknown type is embedded in the logged message between two fixed fragments.
				ParserLogger.logEvent(logger, ErrorCodes2.EC_07_0AA, this, strings[33] + type + strings[3]);
                return false;
            }
            logTransferStats(fileSize, begin);
            ParserLogger.logEntry(logger, this);
        } catch (Exception e) {
            // Any exception from a reader, client, parser or stream ends the task here with false,
            // so callers never see it propagate.
            ParserLogger.logEventWithCause(logger, ErrorCodes2.EC_07_0AB, this, strings[4], e);
            return false;
        } finally {
            StreamUtils.closeQuietly(fileEntry.openStream());
        }
        return true;
    }

    //--------------------------------------------------------------------------
    // Private methods
    //--------------------------------------------------------------------------

	private boolean hasHeaderLine(FileEntry fileEntry) throws IOException {
		// A new stream is opened from the entry, and the scan reads it line by line with the
		// platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(
                fileEntry.openStream()));
		String s = br.readLine();
		// Returns true at the first line that starts with the marker, and false at end of stream
		// or immediately after the first read when verbose is set.
		while (!verbose && s != null) {
			if (!verbose) {
				if (s.startsWith(strings[36])) {
					return true;
				}
			}
			s = br.readLine();
		}
		return false;
	}
    
    /**
     * Parses the file into named sections and registers each one in a ScriptRunner under its name,
     * so runMainScript can find the main section among them.
     */
    private ScriptRunner buildTransferTask(ClientSession session, 
            GenericCommunicationChannel channel, FileEntry entry)
            throws com.sonyericsson.cs.ma.protocol.ProtocolException {
		SectionParser sp = new SectionParser(entry.openStream());
		sp.parse();
		
		ByteSpecParser bp = new ByteSpecParser(session);
		HandlerRegistry registry = new HandlerRegistry();
		
		ScriptRunner runner = new ScriptRunner(registry, bp, session);
		// Each section name maps to its parsed body, and a repeated putScript for the same name
		// depends on ScriptRunner's handling.
		for (String name : sp.getSections().keySet()) {
			runner.putScript(name, sp.getSections().get(name));
		}
		return runner;
	}

    /**
     * The space check for the fallback property: returns true if every indexed target already has
     * enough room, and otherwise defers to prepareTransfer's per-folder totals.
     */
    private boolean executeFallback(ClientSession session, DataScriptRow scriptRow, GenericCommunicationChannel channel) throws DescriptorLookupException,
            ProtocolException {
        DataFileCache cache = DataFileCache.getInstance();
        // A second cache entry is created for the same file id so the index can be read from it
        // independently of the entry execute holds.
        FileEntry fileEntry = cache.createEntry(session, scriptRow, this.params.getFileId(), this.progressListener);
        if (fileEntry == null) {
            logger.error(getName() + strings[1]);
            return false;
        }
        GdfsTransferClient client = new GdfsTransferClient(channel);
        IndexParser parser = new IndexParser();
        // A false result from readIndex ends the fallback with false, and the GDFS write is then
        // refused by execute.
        if (!parser.readIndex(0, fileEntry)) {
            logger.error(getName() + strings[0]);
            return false;
        }
        if (verifySizes(session, parser, client)) {
            return true;
        }
        return prepareTransfer(session, parser, client);
    }

    /**
     * Compares each target's indexed size against the value the client reports, and returns false
     * at the first shortfall.
     */
    private boolean verifySizes(ClientSession session, IndexParser parser, GdfsTransferClient client) throws DescriptorLookupException, ProtocolException {
		Enumeration keys = parser.getSizes().keys();
		
		// When verbose is set no key is checked and the method reports success.
		while (!verbose && keys.hasMoreElements()) {
			if (!verbose) {
				String key = (String) keys.nextElement();
				Long wanted = parser.getSizes().get(key);
				
				logger.info(strings[54] + key + strings[59] + wanted.longValue());
                
				long cur = client.queryInt(key);
				
				logger.info(strings[56] + cur + strings[49] + key);
				
				// This target needs a fixed extra reserve
				if (key.equalsIgnoreCase(strings[29])) {
					// Example: a wanted size of 500,000 for this key becomes 600,000, so a
					// reported 550,000 fails the check.
					wanted = new Long(wanted.longValue()
                            + 100000L);
					logger.info(strings[47] + key
                            + strings[51] + 100000
							+ strings[38]);
				}
                
				if (cur >= wanted.longValue()) {
					continue;
				}
				logger.info(getName() + strings[58] + key
                        + strings[55] + cur
                        + strings[50] + wanted.longValue());
				// A single shortfall is enough to reject, and the remaining keys are not queried.
				return false;
			}
		}
		logger.info(strings[60]);
		return true;
	}

	/**
	 * Sums, per folder, the extra room each indexed file needs, then checks every folder total
	 * against the space the client reports. On the first folder short of space it shows the user a
	 * message and returns false.
	 */
	private boolean prepareTransfer(ClientSession session, IndexParser parser, GdfsTransferClient client) throws DescriptorLookupException, ProtocolException {
		Hashtable<String, Long> minSize = new Hashtable<>();
		Enumeration keys = parser.getEntries().elements();
		Object obj = null;
		while (!verbose && keys.hasMoreElements()) {
			if (!verbose) {
				obj = keys.nextElement();
				IndexEntry fi = (IndexEntry) obj;
				
				String folder = fi.getFolder();
				String file = fi.getFileName();
				
				long size = fi.getSize();
				
				logger.debug(strings[52]
                        + file + strings[46]
						+ size);
				
				// A result of -1 means the file is not on the device, so its whole rounded size
				// counts toward its folder.
				long availSize = client.queryLong(file);
				if (availSize == -1L) {
					logger.debug(strings[40] + file);

					long toWrite = SizeUtils.roundUpToBlock(size,
							4096);

					logger.debug(strings[57] + toWrite);

					addSize(minSize, folder, toWrite);
					continue;
				}
				long allocSize = SizeUtils.roundUpToBlock(size,
						4096);
				long allocFree = SizeUtils.roundUpToBlock(availSize,
						4096);

				logger.debug(strings[39]
                        + file + strings[45]
						+ allocSize + strings[42] + allocFree);

                
				// Only growth beyond the file's current allocation needs new space. Example:
				// allocSize 12,288 against allocFree 8,192 adds 4,096 to the folder.
				long extraSpaceNeeded = allocSize - allocFree;

				// A file that shrinks frees space, but the negative value is clamped so it never
				// reduces another file's requirement in the same folder.
				if (extraSpaceNeeded < 0) {
					logger.debug(strings[43]);
					extraSpaceNeeded = 0;
				}
				
				logger.debug(strings[57] + extraSpaceNeeded);
						
				addSize(minSize, folder, extraSpaceNeeded);
			}
		}
            
		// The second pass works on folder totals rather than on single files.
		keys = minSize.keys();
            
		while (!verbose && keys.hasMoreElements()) {
			if (!verbose) {
				String folder = keys.nextElement().toString();

				Long sizeToWrite = minSize.get(folder);
				
				logger.info(strings[54] + folder
						+ strings[37] + sizeToWrite.longValue() + strings[48]);

				// This target needs a fixed extra reserve
				if (folder.equalsIgnoreCase(strings[29])) {
					// The reserve is added before the zero check, so this folder is always queried
					// even when its files need no extra space.
					sizeToWrite = new Long(sizeToWrite.longValue()
                            + 100000L);
					logger.info(strings[47] + folder
                            + strings[51] + 100000
							+ strings[38]);
				}

				// Folders with nothing to write are not queried and cannot fail the check.
				if (sizeToWrite.longValue() > 0) {
					long avail = client.queryInt(folder);
                    
					logger.info(strings[56] + avail
							+ strings[49] + folder);

					if (avail < sizeToWrite.longValue()) {
						logger.error(getName() + strings[53] 
								+ folder + strings[55] 
								+ avail + strings[50] 
								+ sizeToWrite.longValue());
						
						// The size shown to the user is divided by 1,000 with integer division:
						// 1,234,567 is shown as 1234 followed by a fixed suffix.
						String message = MessageFormat.format(
								CoreMessages.SERVICE_INFOMESSAGE_NO_SPACE_LEFT_FOR_SFA, 
								Long.toString(sizeToWrite.longValue() / 1000)
                                        + strings[41]);
                        
						session.showInfoMessage(message);
						
						return false;
					}
				} else {
					logger.info(strings[44] + folder);
				}
			}
		}
		return true;
	}

	/**
	 * Accumulates a per-key total. Adding 4,096 and then 8,192 under the same folder leaves
	 * 12,288.
	 */
	private void addSize(Hashtable<String, Long> hashtable, String key, long extraSpaceNeeded) {
		Long prev = new Long(extraSpaceNeeded);
		if (hashtable.get(key) != null) {
			prev = new Long(hashtable.get(key).longValue()
					+ extraSpaceNeeded);
		}
		hashtable.put(key, prev);
	}

    /**
     * Returns the value of the last property whose category name equals name, or null if none
     * matches. It also returns null when verbose is set, because the loop never runs.
     */
    private String getPropertyValue(FileEntry fileEntry, String name) {
        DataFileProperty[] properties = fileEntry.getProperties();
        String value = null;
        for (int i = 0; !verbose && i != properties.length; i++) {
            if (!verbose) {
                if (properties[i] != null) {
                    String propertyName = properties[i].aFilePropertyCategoryName;
                    if (propertyName.equals(name)) {
                        value = properties[i].aFilePropertyValue;
                    }
                }
            }
        }
        return value;
    }

}
