package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.commands.CounterProtocol;
import com.sonyericsson.cs.ma3.script.params.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.IndexEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.IndexParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.generic.encoding.TextEncodings;
import com.sonyericsson.cs.generic.math.DataConversion;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.text.StringUtilities;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.Enumeration;
import java.util.Hashtable;

public class CounterCheck extends BaseScriptMethod {

    private ScriptParameters parameters;

    /**
     * Constructor.
     *
     * @param protocol the active protocol.
     */
    public CounterCheck(final Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    protected boolean execute(
            final ClientSession session,
            final DataScriptRow row,
            final GenericCommunicationChannel channel,
            final ProgressListener progressListener) {
        boolean success = false;
        this.parameters = new ScriptParameters(row.aScriptRowParameters);
        ParserLogger.logResult(logger, this, this.parameters);
        // First, get the file to be used
        FileEntry fileEntry = DataFileCache.getInstance().createEntry(session, row, this.parameters.getDataFile(),
                progressListener);
        if (fileEntry == null) {
            ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0BA, this, STRINGS[7]);
            return false;
        }
        String fileType = fileEntry.getType();
        try {
        if (fileType.equals(STRINGS[6])) {
            success = checkCounters(session, channel, fileEntry);
        } else {
            ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0BB, this,
                    STRINGS[3] + fileType + STRINGS[4]);
        }
        if (success) {
            ParserLogger.logEntry(logger, this);
        }
        } catch (Exception exception) {
            ParserLogger.logEventWithCause(logger, ErrorCodes.EC_A3_0BC, this, STRINGS[5], exception);
            return false;
        }
        return success;
    }

    private boolean checkCounters(
            final ClientSession session, final GenericCommunicationChannel channel, final FileEntry fileEntry) {
        boolean success = false;
        long result;
        this.logger.info(STRINGS[1]);

        // do the work
        result = this.measure(channel, session, fileEntry);

        // compile result and report back to callback.
        if (result == -1) {
            ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0BD, this, STRINGS[0]);
            return false;
        } else if (this.checkResult(session, result)) {
            success = true;
        } else {
            ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0BD, this, STRINGS[2]);
        }
        return success;
    }

    private boolean checkResult(final ClientSession session, final long result) {
        // Create result based on output from measure()
        // 	 0 : all counters reached their expected values
        // 	-2 : a counter fell short
        // 	other : outstanding amount of the special counter
        int statusCode = 1;
        String resultMessage = STRINGS[11];

        if (result == 0) {
            statusCode = 0;
            resultMessage = STRINGS[9];
        } else if (result == -2) {
            statusCode = 2;
            resultMessage = STRINGS[10];
        } else {
            resultMessage = resultMessage.replace("", Integer.toString(Math.round(result / 1000L)));
        }

        // Write result code to result store
        if (session.setObject(parameters.getStatusKey(), (Object) Integer.toString(statusCode))
                && session.storeBlob(parameters.getResultKey(),
                        StringUtilities.encode(resultMessage, -1, TextEncodings.RESULT_ENCODING, false), -1)) {
            return true;
        }
        return false;
    }

    private long measure(final GenericCommunicationChannel channel, final ClientSession session,
                         final FileEntry fileEntry) {

        long result = 0;

        IndexParser data = new IndexParser();

        if (data.readIndex(1, fileEntry)) {
            // go on
        } else {
            this.logger.warn(getName() + STRINGS[8]);
            return -1;
        }

        // If all counters already hold their expected values, we're done immediately.
        if (this.compareCounters(channel, session, data)) {
            return 0;
        }

        // Otherwise compute the outstanding amounts per counter.
        result = computeDeltas(channel, session, data);

        return result;
    }

    /**
     * Compare every counter listed in the index against its current value read over the channel.
     *
     * @param channel The communication channel to the terminal
     * @param session The active client script session
     * @param data The data read from the file's frame
     *
     * @return true if every counter has reached its expected value, false otherwise
     */
    private boolean compareCounters(final GenericCommunicationChannel channel, final ClientSession session,
            final IndexParser data) {
        boolean hasAllBytes;

        // while not all entries are measured, perform tests.
        for (Enumeration e = data.getSizes().keys(); e.hasMoreElements();) {

            String name = (String) e.nextElement(); // The counter name
            Long sizeEntry = data.getSizes().get(name); // The expected counter value

            this.logger.info(STRINGS[22] + name + STRINGS[39] + sizeEntry.longValue());
            // fetch the count from the terminal
            long count = -1;
            try {
                count = ((CounterProtocol) this.protocol).readCounter(channel, name);
            } catch (Exception ex) {
                this.logger.warn(STRINGS[38] + ex.getMessage());
                return false;
            }

            this.logger.info(STRINGS[36] + count + STRINGS[14] + name);

            // the special counter gets an extra tolerance
            if (name.equalsIgnoreCase(STRINGS[30])) {
                sizeEntry = new Long(sizeEntry.longValue() + SPECIAL_COUNTER_TOLERANCE);
                this.logger.info(STRINGS[18] + name + STRINGS[12] + SPECIAL_COUNTER_TOLERANCE + STRINGS[33]);
            }

            if (count < sizeEntry.longValue()) {
                this.logger.info(getName() + STRINGS[40] + name + STRINGS[20] + count + STRINGS[16]
                        + sizeEntry.longValue());
                return false;
            }
        }

        hasAllBytes = true;

        this.logger.info(STRINGS[37]);

        return hasAllBytes;
    }

    /**
     * Compute the outstanding amount for counters that have not reached their expected values
     *
     * @param channel The communication channel to the terminal
     * @param session The active client script session
     * @param data The data read from the file's frame
     *
     * @return 0 if all counters are satisfied, the shortfall of the special counter,
     *         -1 if a value could not be read or -2 if any other counter falls short
     */
    private long computeDeltas(final GenericCommunicationChannel channel, final ClientSession session,
            final IndexParser data) {
        long result = 0;
        long storedSize; // The stored size read for the item
        long outstanding; // The outstanding amount for the item
        long itemSize;
        Hashtable<String, Long> deltas = new Hashtable<String, Long>();

        // read all entries to fill the deltas table (counter name -> outstanding amount)
        // deltas will fill itself using addDelta().

        for (final Enumeration e = data.getEntries().elements(); e.hasMoreElements();) {

            IndexEntry item = (IndexEntry) e.nextElement();
            String counterName = item.getFolder();
            String itemIdName = item.getFileName();

            itemSize = item.getSize();
            this.logger.debug(STRINGS[31] + itemIdName + STRINGS[29] + itemSize);

            // fetch the stored size from the terminal
            try {
                storedSize = ((CounterProtocol) this.protocol).readItemSize(
                        channel, itemIdName);
            } catch (Exception ex) {
                this.logger.warn(STRINGS[23] + ex.getMessage());
                return -1;
            }

            int count = 0;
            try {
                count = (int) ((CounterProtocol) this.protocol).readItemLimit(
                        channel, counterName);
                this.logger.warn(STRINGS[34] + count);
            } catch (Exception ex) {
                this.logger.warn(STRINGS[24] + ex.getMessage());
                return -1;
            }

            // A stored size of -1 means the whole item is outstanding.
            if (storedSize == -1) {
                this.logger.debug(STRINGS[28] + itemIdName);
                outstanding = DataConversion.limitedCount(itemSize, count);
            } else {
                long itemCount = DataConversion.limitedCount(itemSize, count);
                long storedCount = DataConversion.limitedCount(storedSize, count);
                this.logger.debug(STRINGS[25] + itemIdName
                        + STRINGS[27] + itemCount
                        + STRINGS[17] + storedCount);
                outstanding = itemCount - storedCount;
                if (outstanding < 0) {
                    this.logger.debug(STRINGS[19]);
                    outstanding = 0;
                }
            }

            this.logger.debug(STRINGS[13] + outstanding);

            addDelta(deltas, counterName, outstanding);
        }

        // compare each counter's outstanding amount against its current value

        Long outstandingTotal;
        long counterValue;
        for (final Enumeration k = deltas.keys(); k.hasMoreElements();) {
            String key = k.nextElement().toString();
            outstandingTotal = deltas.get(key);
            this.logger.info(STRINGS[22] + key + STRINGS[15] + outstandingTotal.longValue()
                    + STRINGS[26]);

            // the special counter gets an extra tolerance
            if (key.equalsIgnoreCase(STRINGS[30])) {
                outstandingTotal = new Long(outstandingTotal.longValue() + SPECIAL_COUNTER_TOLERANCE);
                this.logger.info(STRINGS[18] + key + STRINGS[12] + SPECIAL_COUNTER_TOLERANCE + STRINGS[33]);
            }
            if (outstandingTotal > 0) {
                try {
                    counterValue = ((CounterProtocol) this.protocol).readCounter(channel, key);
                } catch (Exception ex) {
                    this.logger.warn(STRINGS[21] + ex.getMessage());
                    return -1;
                }
                this.logger.info(STRINGS[36] + counterValue + STRINGS[14] + key);

                if (counterValue < outstandingTotal) {
                    this.logger.warn(getName() + STRINGS[35] + key
                            + STRINGS[20] + counterValue + STRINGS[16] + outstandingTotal.longValue());
                    if (key.equalsIgnoreCase(STRINGS[30])) {
                        result = (outstandingTotal - counterValue);
                    } else {
                        return -2;
                    }
                }
            } else {
                String message = STRINGS[32] + key;
                this.logger.info(message);
            }
        }

        return result;
    }

    private void addDelta(final Hashtable<String, Long> deltas, final String counterName, final long outstanding) {
        Long total = new Long(outstanding);
        Long previous = deltas.get(counterName);
        if (previous != null) {
            total = new Long(previous.longValue() + outstanding);
        }
        deltas.put(counterName, total);
    }

    /** Unmasks a table string by XOR with a repeating five-value key. */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /** The protocol */
    private Protocol protocol;

    // Extra amount allowed for the special counter
    private static final int SPECIAL_COUNTER_TOLERANCE = 100000;

    private static final String[] STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    private static Logger logger = LoggerFactory.getLogger();
}
