/*
 * Uploads the entries of a zip archive to a device file system through a FileClient, creating any
 * parent directories before each file. extract walks the entries through a ZipEntryReader. It
 * rejects any name that has a ".." segment and makes sure every directory level exists. The
 * reader's processed-path set remembers which levels are done. File bytes are then streamed
 * straight from the archive together with the declared size. Loop order depends on the static
 * ZipEntryReader.inverted flag, read once at the start of each call.
 */
package com.sonyericsson.cs.ma.protocol.zip;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.error.ErrorCodes;
import com.sonyericsson.cs.ma.protocol.filesystem.FileClient;

import java.io.IOException;
import java.util.StringTokenizer;

public class EntryProcessor {

    static {
        String[] encodedStrings = {"", "", "", ""};
        String[] buildStrings = new String[encodedStrings.length];
        for (int index = 0; index < encodedStrings.length; index++) {
            char[] chars = encodedStrings[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            buildStrings[index] = new String(chars).intern();
        }
        // Four message texts: index 0 reports a negative entry size, index 1 prefixes the
        // missing-entry error log, and indexes 3 and 2 frame the file name and size in the upload
        // debug line.
        strings = buildStrings;
        log = LoggerFactory.getLogger();
    }

    private static final String[] strings;
    private FileClient channel;
    private static Logger log;

    public EntryProcessor(FileClient client) {
        channel = client;
    }

    /**
     * With inverted false, each loop pass alternates between advancing to the next entry and
     * handling it, and it returns once nextEntry reports the end of the archive. For an entry
     * a<sep>b<sep>c.txt, truncateAfterSeparator gives a<sep>b<sep>, so a<sep> and a<sep>b<sep> are
     * ensured before c.txt is uploaded under its full name.
     */
    public void extract(ZipEntryReader reader) throws IOException {
        boolean inverted = ZipEntryReader.inverted;

        try {
            // When inverted, the current entry is read before advancing the stream
            boolean advance = !inverted;
            while (true) {
                if (advance) {
                    if (!reader.nextEntry()) {
                        return;
                    }
                    advance = false;
                } else {
                    String entryName = reader.getEntryName();
                    // The name check runs before any directory is created or any byte is uploaded,
                    // so a rejected entry leaves nothing on the device for that entry.
                    checkEntryName(entryName);
                    if (reader.isDirectory()) {
                        // A directory entry only ensures its own path levels; with inverted false
                        // it then skips the upload and advances.
                        createDirectories(entryName, reader);
                        if (!inverted) {
                            advance = true;
                            continue;
                        }
                    }
                    String directory = ZipEntryReader.truncateAfterSeparator(entryName);
                    if (directory != null) {
                        createDirectories(directory, reader);
                    }
                    String filename = reader.getEntryName();
                    // The size is checked before the upload starts, so an entry whose size is
                    // unknown fails without sending a partial file.
                    int size = readEntrySize(reader);
                    log.debug(strings[3] + filename + strings[2] + size);
                    // The zip stream itself is handed over, positioned at this entry; openStream
                    // marks the entry open so the next nextEntry closes it first.
                    channel.upload(filename, size, reader.openStream());
                    advance = true;
                }
            }
        } catch (MissingEntryException e) {
            log.error(ErrorCodes.EC_F4_01F,
                  strings[1]
                  + e.getMessage(),
                  e);
            throw new ProtocolException(e);
        }
    }

    /**
     * Builds cumulative prefixes that each end in the separator, so a<sep>b<sep> yields a<sep> and
     * then a<sep>b<sep>. StringTokenizer drops the empty tokens that come from doubled separators.
     * A prefix that is not yet in the reader's set is checked on the device, created if it is
     * absent and then recorded, so later entries under the same folder make no device calls.
     */
    private void createDirectories(String directories,
                                   ZipEntryReader reader)
    throws IOException {
        boolean inverted = ZipEntryReader.inverted;
        StringTokenizer st = new StringTokenizer(directories,
                                                 ZipEntryReader.separator);
        String directory = "";
        boolean checkTokens = !inverted;
        while (true) {
            if (checkTokens) {
                if (!st.hasMoreTokens()) {
                    return;
                }
                checkTokens = false;
                continue;
            }
            // The trailing separator keeps prefixes in the same form as directory entry names and
            // truncateAfterSeparator output, so set lookups match.
            directory = directory.concat(st.nextToken())
                        + ZipEntryReader.separator;
            boolean known = reader.isProcessed(directory);
            while (!known) {
                known = channel.exists(directory);
                if (!inverted) {
                    if (!known) {
                        channel.createDirectory(directory);
                    }
                    reader.markProcessed(directory);
                    break;
                }
            }
            checkTokens = true;
        }
    }

    /**
     * Splits on both the separator and a backslash, so "..", whichever separator surrounds it, is
     * caught. Only a token that is exactly ".." is rejected; names such as "..a" or "a.." pass.
     */
    private static void checkEntryName(String name) throws ProtocolException {
        StringTokenizer st = new StringTokenizer(name,
                                                 ZipEntryReader.separator + "\\");
        while (st.hasMoreTokens()) {
            if ("..".equals(st.nextToken())) {
                throw new ProtocolException("Invalid zip entry name: " + name);
            }
        }
    }

    /**
     * A missing entry is turned into ProtocolException here, so extract's catch and its error log
     * do not see it.
     */
    private int readEntrySize(ZipEntryReader reader) throws ProtocolException {
        int size = 0;
        try {
            size = (int) reader.getEntrySize();
        } catch (MissingEntryException e) {
            throw new ProtocolException(e);
        }
        // ZipEntry reports -1 when the size is not known from the entry header; that case is
        // rejected.
        if (size < 0) {
            throw new ProtocolException(strings[0]);
        }
        return size;
    }

}
