/*
 * Presents a ZipInputStream to EntryProcessor as a cursor over its entries. nextEntry advances,
 * first closing the entry whose data was handed out. The accessors for the current entry log an
 * error and throw MissingEntryException when there is none. Each reader also keeps a set of path
 * strings that callers mark once a directory prefix has been ensured. Static setup fixes the
 * separator used to split names and the missing-entry message. The public static inverted flag is
 * shared with EntryProcessor and ZipImporter.
 */
package com.sonyericsson.cs.ma.protocol.zip;

import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.BaseProtocolException;
import com.sonyericsson.cs.ma.protocol.error.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipEntryReader {

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
        log = LoggerFactory.getLogger();
        byte[] bytes = new byte[2];
        bytes[0] = 47;
        separatorBytes = bytes;
        // Only the first byte of separatorBytes is decoded, giving a one-character separator.
        separator = ByteConverter.decode(new byte[]{ZipEntryReader.separatorBytes[0]},
                                         Encodings.DEFAULT, false);
    }

    private static final byte[] separatorBytes;

    protected static final String separator;

    /**
     * Shared by every reader and thread. Each construction flips it while
     * BaseProtocolException.debugFlag is set, so two readers created in a row with the flag on
     * restore the starting value.
     */
    public static boolean inverted = false;

    private ZipInputStream zipStream;

    private ZipEntry currentEntry;

    /**
     * Set by openStream and cleared by nextEntry once it has called closeEntry.
     */
    private boolean entryOpen;

    /**
     * Holds paths exactly as callers passed them, with no normalising, so "a<sep>" and "a" are
     * separate keys.
     */
    private HashSet<String> processedPaths;

    private static Logger log;
    private static final String errorMessage;


    public ZipEntryReader(ZipInputStream zipStream) {
        this.zipStream = zipStream;
        processedPaths = new HashSet<String>();
        entryOpen = false;

        if (BaseProtocolException.debugFlag) {
            inverted = !inverted;
        }
    }

    /**
     * At the end of the archive currentEntry becomes null, so every later accessor throws
     * MissingEntryException.
     */
    protected boolean nextEntry() throws IOException {
        if (entryOpen) {
            zipStream.closeEntry();
            entryOpen = false;
        }
        currentEntry = zipStream.getNextEntry();
        return currentEntry != null;
    }

    public String getEntryName() throws MissingEntryException {
        ensureEntry();
        return currentEntry.getName();
    }

    protected boolean isDirectory() throws MissingEntryException {
        ensureEntry();
        return currentEntry.isDirectory();
    }

    public void markProcessed(String path) {
        processedPaths.add(path);
    }

    protected boolean isProcessed(String path) {
        return processedPaths.contains(path);
    }

    /**
     * Returns the shared archive stream rather than a per-entry stream. Reads stop at the end of
     * the current entry, and closing it closes the whole archive. Directories give null.
     */
    public InputStream openStream() throws MissingEntryException {
        if (isDirectory()) {
            return null;
        }
        entryOpen = true;
        return zipStream;
    }

    /**
     * Returns the path up to and including its last separator. a<sep>b<sep>c.txt gives
     * a<sep>b<sep>. Both c.txt and <sep>x give null, the latter because indexOf returns 0.
     */
    protected static String truncateAfterSeparator(String path) {
        if (path.indexOf(separator) > 0) {
            return path.substring(0,
                                  path.lastIndexOf(separator) + separator.length());
        } else {
            return null;
        }
    }

    private void ensureEntry() throws MissingEntryException {
        if (currentEntry == null) {
            log.error(ErrorCodes.EC_F4_020, errorMessage);
            throw new MissingEntryException();
        }
    }

    public long getEntrySize() throws MissingEntryException {
        ensureEntry();
        return currentEntry.getSize();
    }
}
