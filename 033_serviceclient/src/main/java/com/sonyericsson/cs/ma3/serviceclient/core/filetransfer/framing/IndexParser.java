/*
 * Parses a file entry's stream as a header followed by a run of named entries, collecting each
 * entry and a running size total per name. readIndex skips a header whose layout depends on the
 * mode, then reads a counted list of length-prefixed records that are only logged, then loops over
 * entries until the stream ends at an entry boundary. Each entry's payload is skipped by its size
 * rather than kept. Results build up in the instance's entries and sizes collections, which are
 * never cleared, so repeated readIndex calls on one parser add to earlier results.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.generic.convert.Utils;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class IndexParser
{
    /**
     * Mode values for readIndex; any other value logs and returns false right after the stream is
     * opened.
     */
    public static final int MODE_INDEX = 0;
    public static final int MODE_DATA = 1;

    /**
     * Returns true only when the stream ends where a new entry header would start. A short read, a
     * negative length, a name rejected by decodeName or any other exception returns false, and
     * entries read before the failure stay in entries and sizes.
     */
    public boolean readIndex(int mode, FileEntry fileentry)
    {
        InputStream inputstream = null;
        try
        {
            inputstream = fileentry.openStream();
            if(mode == MODE_INDEX)
            {
                // The 744 skipped bytes plus the 4-byte count make the 748 bytes already consumed,
                // which the skip below subtracts so the stream lands exactly at headerSize.
                readBytes(inputstream, 744, false);
                byte recordCountBytes[] = readBytes(inputstream, 4, false);
                OSGILogger.info((new StringBuilder()).append(strings[11]).append(Utils.toCardinal(Utils.extractCardinal(recordCountBytes, 0, recordCountBytes.length), true)).toString());
                // fixed header plus 20 bytes for every counted record
                int headerSize = 896 + Utils.toCardinal(Utils.extractCardinal(recordCountBytes, 0, recordCountBytes.length), true) * 20;
                OSGILogger.info((new StringBuilder()).append(strings[19]).append(headerSize).toString());
                // Example: a count of 3 gives headerSize 896 + 60 = 956, so 956 - 748 = 208 more
                // bytes are skipped.
                readBytes(inputstream, headerSize - 748, false);
            } else
            if(mode == MODE_DATA)
            {
                // These 80 bytes plus the 4-byte block size are the 84 bytes already consumed that
                // the skip below subtracts.
                readBytes(inputstream, 80, false);
                byte blockSizeBytes[] = readBytes(inputstream, 4, false);
                // Example: blockSize 100 pads by (8 - 4) % 8 = 4 to 104, so 104 - 84 = 20 bytes
                // are skipped; blockSize 96 pads by 0. A block size of 80 gives a skip of -4, and
                // readBytes throws.
                int blockSize = Utils.toCardinal(Utils.extractCardinal(blockSizeBytes, 0, blockSizeBytes.length), true);
                // skip the rest of the block, padded to a multiple of 8
                readBytes(inputstream, blockSize + (8 - blockSize % 8) % 8 - 84, false);
            } else
            {
                OSGILogger.info((new StringBuilder()).append(strings[17]).append(mode).toString());
                return false;
            }
            // Both modes then reach a counted list of length-prefixed records, read only to log
            // them and move past them; a count of zero goes straight to the entries.
            byte countBytes[] = readBytes(inputstream, 4, false);
            int count = Utils.toCardinal(Utils.extractCardinal(countBytes, 0, countBytes.length), true);
            OSGILogger.info((new StringBuilder()).append(strings[6]).append(count).toString());
            for(int index = 0; index < count; index++)
            {
                byte lengthBytes[] = readBytes(inputstream, 4, false);
                int length = Utils.toCardinal(Utils.extractCardinal(lengthBytes, 0, lengthBytes.length), true);
                OSGILogger.debug((new StringBuilder()).append(strings[7]).append(length).toString());
                byte recordBytes[] = readBytes(inputstream, length, false);
                OSGILogger.debug((new StringBuilder()).append(strings[8]).append(Utils.toHexString(recordBytes)).toString());
            }

            // Each entry is two 4-byte fields, a 4-byte size, a 4-byte name length and the name,
            // followed by size payload bytes. End of stream is accepted only on the first read,
            // where it ends the loop normally; anywhere later it throws.
            do
            {
                // With allowEnd, a stream that ends after 1 to 3 of these bytes also yields null,
                // so a trailing fragment ends the loop as success.
                byte abyte5[] = readBytes(inputstream, 4, true);
                if(abyte5 == null)
                {
                    OSGILogger.info(strings[12]);
                    break;
                }
                OSGILogger.debug((new StringBuilder()).append(strings[14]).append(Utils.toHexString(abyte5)).toString());
                byte abyte6[] = readBytes(inputstream, 4, false);
                OSGILogger.debug((new StringBuilder()).append(strings[18]).append(Utils.toHexString(abyte6)).toString());
                byte sizeBytes[] = readBytes(inputstream, 4, false);
                OSGILogger.debug((new StringBuilder()).append(strings[10]).append(Utils.toHexString(sizeBytes)).toString());
                long size = Utils.toLongCardinal(Utils.extractWholeCardinal(sizeBytes), false);
                OSGILogger.debug((new StringBuilder()).append(strings[15]).append(size).toString());
                byte nameLengthBytes[] = readBytes(inputstream, 4, false);
                OSGILogger.debug((new StringBuilder()).append(strings[9]).append(Utils.toHexString(nameLengthBytes)).toString());
                byte nameBytes[] = readBytes(inputstream, Utils.toCardinal(Utils.extractCardinal(nameLengthBytes, 0, nameLengthBytes.length), true), false);
                OSGILogger.debug((new StringBuilder()).append(strings[16]).append(Utils.toHexString(nameBytes)).toString());
                // s is built with the platform default charset and keeps the whole raw name for
                // display, while decodeName extracts only the first path segment, which becomes
                // the key for sizes.
                String s = new String(nameBytes);
                OSGILogger.info((new StringBuilder()).append(strings[4]).append(size).append(strings[3]).append(cleanString(s)).toString());
                String name = decodeName(nameBytes);
                if(name == null)
                    return false;
                IndexEntry entry = new IndexEntry(name, cleanString(s), size);
                entries.add(entry);
                // Entries whose decoded names match have their sizes summed.
                addSize(name, size);
                // The payload is consumed so the next entry header is read from the right
                // position.
                skipBytes(inputstream, size);
            } while(true);
            return true;
        }
        catch(IOException ioexception)
        {
            OSGILogger.error((new StringBuilder()).append(strings[13]).append(ioexception.getMessage()).toString());
            return false;
        }
        catch(Exception exception)
        {
            OSGILogger.error((new StringBuilder()).append(strings[5]).append(exception.getMessage()).toString());
            return false;
        }
        finally
        {
            // Runs on every return path, including the early false for an unknown mode.
            StreamUtils.closeQuietly(inputstream);
        }
    }

    /**
     * Returns the parser's own vector, not a copy, so the caller sees later additions and its own
     * changes affect the parser.
     */
    public Vector<IndexEntry> getEntries()
    {
        return entries;
    }

    public Hashtable<String, Long> getSizes()
    {
        return sizes;
    }

    // takes the part after the leading '/' up to the next '/', dropping zero bytes
    private String decodeName(byte pathBytes[])
    {
        String s = "";
        // Null or empty input, or input whose first byte is not the separator, returns null, which
        // makes readIndex fail.
        if(pathBytes != null && pathBytes.length >= 1)
        {
            if(pathBytes[0] != 47)
            {
                OSGILogger.error(strings[1]);
                return null;
            }
            // nameBytes has the input's full length, so unused slots stay zero and trim strips
            // them, since it removes characters up to the space. Example: "/ab/c" gives "ab", and
            // "/" alone gives an empty string, not null.
            byte nameBytes[] = new byte[pathBytes.length];
            int i = 0;
            for(int j = 1; j < pathBytes.length; j++)
            {
                if(pathBytes[j] == 47)
                    break;
                if(pathBytes[j] != 0)
                {
                    nameBytes[i] = pathBytes[j];
                    i++;
                }
            }

            if(i > 0)
                s = new String(nameBytes);
            return s.trim();
        }
        OSGILogger.error(strings[2]);
        return null;
    }

    /**
     * Reads exactly length bytes one at a time; a length of 0 returns an empty array. With
     * allowEnd, end of stream returns null and drops any bytes already read; without it, end of
     * stream throws.
     */
    private byte[] readBytes(InputStream inputstream, int length, boolean allowEnd)
        throws IOException
    {
        // Header fields can produce negative lengths; this turns them into an IOException, which
        // readIndex reports as failure.
        if(length < 0)
            throw new IOException("Negative length: " + length);
        // the buffer grows with the bytes actually read from the stream
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
        for(int j = 0; j < length; j++)
        {
            int value = inputstream.read();
            if(value == -1)
            {
                if(allowEnd)
                    return null;
                throw new IOException(strings[0]);
            }
            buffer.write(value);
        }

        return buffer.toByteArray();
    }

    /**
     * Reads and discards count bytes, throwing if the stream ends first; a count of zero or less
     * reads nothing.
     */
    private void skipBytes(InputStream inputstream, long count)
        throws IOException
    {
        for(int i = 0; i < count; i++)
        {
            if(inputstream.read() == -1)
                throw new IOException(strings[0]);
        }

    }

    /**
     * Drops every NUL character and trims. kept is sized to the input, so its unused tail is NUL
     * and trim removes it; example: "a\0b " becomes "ab \0", then "ab".
     */
    private String cleanString(String s)
    {
        if(s == null)
            return "";
        char chars[] = s.toCharArray();
        char kept[] = new char[chars.length];
        int j = 0;
        for(int i = 0; i < chars.length; i++)
        {
            if(chars[i] != '\0')
                kept[j++] = chars[i];
        }

        return new String(kept).trim();
    }

    /**
     * Example: two entries named x with sizes 10 and 5 leave x mapped to 15.
     */
    private void addSize(String name, long size)
    {
        Long total = new Long(size);
        Long previous = sizes.get(name);
        if(previous != null)
            total = new Long(previous.longValue() + size);
        sizes.put(name, total);
    }

    // XOR-decodes a stored message with a repeating five value key
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for(int index = 0; index < ac.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 112;
                break;

            case 1:
                key = 54;
                break;

            case 2:
                key = 112;
                break;

            case 3:
                key = 109;
                break;

            default:
                key = 9;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return new String(ac).intern();
    }

    /**
     * Built once in the static block at class load and used by index as log text.
     */
    private static final String[] strings;
    private static Logger OSGILogger;
    /**
     * One IndexEntry per parsed entry, in stream order, duplicates included.
     */
    private Vector<IndexEntry> entries;
    /**
     * Maps a decoded name to the sum of the sizes of its entries.
     */
    private Hashtable<String, Long> sizes;

    static 
    {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        OSGILogger = LoggerFactory.getLogger();
    }

    public IndexParser()
    {
        entries = new Vector<IndexEntry>();
        sizes = new Hashtable<String, Long>();
    }
}
