/*
 * Parses a text listing into Entry objects, then rewrites their unit and block numbers from cached
 * updates for one root id. An entry opens with a line of hex type, decimal unit size, hex unit
 * count and hex data bytes. Further lines supply data bytes until the unit size is reached. Blank
 * and comment lines are skipped and tabs count as spaces. Any failure, whether bad text or a bad
 * update, is logged and becomes a plain IOException.
 */
package com.sonyericsson.cs.ma.protocol.listing;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.BaseProtocolException;
import com.sonyericsson.cs.ma.protocol.error.ErrorCodes;
import com.sonyericsson.cs.ma.protocol.update.EntryUpdate;
import com.sonyericsson.cs.ma.protocol.update.UnitType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EntryListReader {

    private static final String[] decodedStrings = {
        "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * The whole input sits behind this reader, and readEntries consumes it to the end, so one
     * instance parses one listing.
     */
    private BufferedReader reader;

    public EntryListReader(final InputStream input) {
        // No charset is given to InputStreamReader, so bytes decode with the platform default.
        reader = new BufferedReader(new InputStreamReader(input));
    }

    /**
     * Collects entries in listing order until readLine returns null, then changes them in place
     * from the cache. A null cache, a malformed line or a bad number all end in a new IOException
     * without cause; the original message is only logged.
     */
    public Entry[] readEntries(final long rootId, final EntryUpdate[] cache)
            throws IOException {
        final boolean verbose = Entry.verbose;

        try {
            logger.debug(decodedStrings[13]);

            final ArrayList<Entry> list = new ArrayList<Entry>();
            String line = readLine();
            // The shared debug flag flips once per call when Entry.verbose was true on entry.
            if (verbose) {
                BaseProtocolException.debugFlag = !BaseProtocolException.debugFlag;
            }
            while (line != null) {
                Entry entry = parseEntry(line);
                list.add(entry);
                line = readLine();
            }
            final Entry[] entries =
                    new Entry[list.size()];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = list.get(i);
            }

            logger.debug(decodedStrings[10]
                    + list.size() + decodedStrings[12]);

            applyUpdates(entries, rootId, cache);

            return entries;


        } catch (Exception e) {
            logger.warn(ErrorCodes.ErrorCode.EC_F4_019, decodedStrings[11] + e.getMessage());
        }
        // Reached only through the catch, since a successful parse returns from inside the try.
        throw new IOException();
    }

    /**
     * Consumes the header line plus as many following lines as needed; with unitSize 5 and two
     * bytes on the header, later lines must add exactly 3 more or an IOException follows.
     */
    private Entry parseEntry(String line) throws IOException {
        StringTokenizer tokenizer =
                new StringTokenizer(line, " ");

        // Too few tokens make nextToken throw NoSuchElementException, which readEntries catches
        // like any other failure.
        final int type = ByteUtils.toInt(
                ByteUtils.hexToBytes(tokenizer.nextToken()), false);
        // Unit size is decimal, while type and unit count are read as hex.
        final int unitSize = Integer.parseInt(tokenizer.nextToken());
        final int unitCount = ByteUtils.toInt(
                ByteUtils.hexToBytes(tokenizer.nextToken()), false);

        // A negative size is rejected before any data is read; zero is allowed, but then any byte
        // on the header line fails the next check.
        if (unitSize < 0) {
            throw new IOException();
        }

        final ByteArrayOutputStream collected = new ByteArrayOutputStream();
        int remaining = unitSize;

        final byte[] firstBytes = parseBytes(tokenizer);
        // Extra bytes are an error, never truncated.
        if (firstBytes.length > remaining) {
            throw new IOException();
        }

        remaining -= firstBytes.length;
        collected.write(firstBytes, 0, firstBytes.length);

        if (remaining != unitSize - firstBytes.length) {
            logger.error(ErrorCodes.ErrorCode.EC_F4_01A, decodedStrings[1] + remaining);
        }
        logger.debug(decodedStrings[2] + remaining);

        // Each line readLine returns is non-blank after trimming, so it holds at least one token
        // and the loop always moves forward.
        while (remaining > 0) {
            line = readLine();
            // Input ending partway through an entry is an error.
            if (line == null) {
                throw new IOException();
            }
            tokenizer = new StringTokenizer(line, " ");

            final byte[] restBytes = parseBytes(tokenizer);
            if (restBytes.length > remaining) {
                throw new IOException();
            }
            remaining -= restBytes.length;

            collected.write(restBytes, 0, restBytes.length);
        }

        final byte[] data = collected.toByteArray();

        if (remaining != 0) {
            logger.error(ErrorCodes.ErrorCode.EC_F4_01B, decodedStrings[1] + remaining);
        }

        logger.debug(decodedStrings[0]
                + type + decodedStrings[4]
                        + unitCount + decodedStrings[3]
                                + unitSize + decodedStrings[5]
                                        + data.length);

        // The constructor takes unit count, type and data, which is not the order they appear on
        // the line.
        return new Entry(unitCount, type, data);
    }

    /**
     * countTokens counts only the tokens not yet taken, so after the header fields only data
     * tokens remain. Element 0 of each token's hexToBytes result is kept.
     */
    private byte[] parseBytes(final StringTokenizer tokenizer) {
        int i;
        final int numBytes = tokenizer.countTokens();
        final byte[] bytes = new byte[numBytes];
        for (i = 0; i < bytes.length; i++) {
            byte[] byteArray = ByteUtils.hexToBytes(tokenizer.nextToken());
            bytes[i] = byteArray[0];
        }
        return bytes;
    }

    /**
     * Skips lines by calling itself, one stack frame per skipped line. Tabs become spaces because
     * the tokenizers split on spaces only.
     */
    private String readLine() throws IOException {
        String line = reader.readLine();
        if (line != null) {
            line = line.trim();
            // The comment test runs after trimming, so an indented comment line is skipped too.
            if (isBlank(line) || isComment(line)) {
                return readLine();
            }
            line = line.replace("\t", " ");
        }
        return line;
    }

    private boolean isBlank(final String line) {
        return (line == null) || line.equals("");
    }

    private boolean isComment(final String line) {
        return line.startsWith(decodedStrings[6]);
    }

    private void applyUpdates(final Entry[] entries, final long rootId, final EntryUpdate[] updates) {
        // An update names the entry by its unit number as listed, not as an earlier update set it.
        final int[] listed = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            listed[i] = entries[i].getUnitNumber();
        }
        // Repeats full passes over the updates until a pass changes nothing.
        boolean modified = true;
        // With one update moving listed unit 3 to 7, the first pass changes the entry and sets
        // modified; the second writes 7 again, finds no change and ends the loop.
        while (modified) {
            modified = false;
            for (int i = 0; i < updates.length; i++) {
                EntryUpdate update = updates[i];
                // Updates for other roots leave every entry untouched.
                if (update.getRootId() != rootId) {
                    continue;
                }
                for (int i2 = 0; i2 < entries.length; i2++) {
                    if (listed[i2] != updates[i].getUnitNumber()) {
                        continue;
                    }
                    if (update.getType() == UnitType.BLOCK_NUMBER) {
                        logger.debug(decodedStrings[7]
                                + entries[i2].getBlockNumber() + decodedStrings[9]
                                        + update.getNewBlockNumber());
                        // The change is measured before the setter, so it reports whether this
                        // update altered the stored value.
                        modified |= entries[i2].getBlockNumber() != update.getNewBlockNumber();
                        entries[i2].setBlockNumber(update.getNewBlockNumber());
                        break;
                    } else if (update.getType() == UnitType.UNIT_NUMBER) {
                        logger.debug(decodedStrings[8]
                                + entries[i2].getUnitNumber() + decodedStrings[9]
                                        + update.getNewUnitNumber());
                        modified |= entries[i2].getUnitNumber() != update.getNewUnitNumber();
                        entries[i2].setUnitNumber(update.getNewUnitNumber());
                        break;
                    } else {
                        // Any other update type ends the search at the first match without
                        // changing it.
                        break;
                    }
                }
            }
        }
    }

}
