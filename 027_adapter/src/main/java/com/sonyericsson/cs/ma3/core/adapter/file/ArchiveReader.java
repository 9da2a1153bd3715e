/*
 * Reads a gzip-compressed archive laid out as a 4-byte length, a properties block of that many
 * bytes, and then the raw contents of each entry back to back. load() must run first: it parses
 * the properties into the group list and the entry list, and it works out each entry's offset.
 * extract() then opens the archive again and moves forward through it, copying each entry of the
 * chosen groups into the output directory. The two lists are null until load() fills them, and
 * both the getters and findFile depend on that.
 */
package com.sonyericsson.cs.ma3.core.adapter.file;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressReport;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.ma3.core.script.FileGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class ArchiveReader {

    /**
     * Four messages, used by index: 0 is the extraction status, 1 starts a failed-skip error, 2 is
     * the not-loaded error and 3 starts a load-failure error.
     */
    private static final String[] MESSAGES = new String[] {
            decode(""), decode(""), decode(""), decode("")
    };

    private final File archiveFile;

    private final File outputDir;

    /**
     * Both lists stay null until load() succeeds.
     */
    private List<FileGroup> groups;

    private List<ArchiveEntry> files;

    public ArchiveReader(final File archiveFile, final File outputDir) {
        this.archiveFile = archiveFile;
        this.outputDir = outputDir;
    }

    public void load() throws IOException {
        final InputStream stream = new GZIPInputStream(new FileInputStream(archiveFile));
        try {
            final int propertiesLength = readLength(stream);
            final Properties properties = readProperties(stream, propertiesLength);
            groups = readGroups(properties);
            // the files follow the 4-byte length and the properties
            files = readFiles(properties, 4 + propertiesLength);
        } catch (final IllegalArgumentException e) {
            // Malformed property data from the parsing helpers is reported to callers as an
            // IOException.
            throw new IOException(MESSAGES[3] + e.getMessage(), e);
        } finally {
            stream.close();
        }
    }

    public List<FileGroup> getGroups() throws IllegalStateException {
        if (groups == null) {
            throw new IllegalStateException(MESSAGES[2]);
        }
        return groups;
    }

    public List<ArchiveEntry> getFiles() throws IllegalArgumentException {
        if (files == null) {
            throw new IllegalStateException(MESSAGES[2]);
        }
        return files;
    }

    public void extract(final List<FileGroup> groupsToExtract, final Channel channel) throws IOException, ProgressException {
        final List<ArchiveEntry> requestedFiles = collectFiles(groupsToExtract);
        final InputStream stream = new GZIPInputStream(new FileInputStream(archiveFile));

        // The number of uncompressed bytes consumed so far, so each skip moves only the gap from
        // the end of the last entry.
        long currentOffset = 0;
        long totalLength = 0;
        final ProgressReport progress = new ProgressReport(channel);

        for (final ArchiveEntry file : requestedFiles) {
            totalLength += file.getLength();
        }
        progress.setTotal(totalLength);
        try {
            for (final ArchiveEntry file : requestedFiles) {
                progress.setStatus(MESSAGES[0]);
                final long offset = file.getOffset();
                // Offsets must ascend, because a gzip stream only moves forward. Example: entries
                // at 100 (length 50) and 300 (length 20) skip 100, copy 50, then skip 300 - 150 =
                // 150.
                final long requestedSkip = offset - currentOffset;
                final long skip = stream.skip(requestedSkip);
                if (skip != requestedSkip) {
                    throw new IOException(MESSAGES[1] + offset);
                }
                // The copy reads exactly the entry's length, which leaves the stream at the end of
                // this entry.
                FileCopy.copyStream(stream, resolveOutputFile(file.getName()), file.getLength(), progress);
                currentOffset = offset + file.getLength();
            }
        } finally {
            stream.close();
            // The channel is signalled as done even when extraction fails.
            channel.done();
        }
    }

    private File resolveOutputFile(final String name) throws IOException {
        final File target = new File(outputDir, name);
        // Comparing canonical paths resolves ".." and links. The trailing separator stops a
        // sibling such as "out2" from passing as "out".
        String basePath = new File(outputDir, ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // Example: with output "/tmp/out", the name "../x" resolves to "/tmp/x" and is rejected.
        // The name "." resolves to "/tmp/out" itself, which also lacks the trailing separator and
        // is rejected.
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Archive entry is outside the output directory: " + name);
        }
        return target;
    }

    List<ArchiveEntry> collectFiles(final List<FileGroup> groupsToExtract) {
        // findFile returns the same instance each time, so a name listed in several groups is
        // extracted only once.
        final Set<ArchiveEntry> set = new HashSet<ArchiveEntry>();
        for (final FileGroup group : groupsToExtract) {
            for (final String name : group.getFileNames()) {
                set.add(findFile(name));
            }
        }
        final List<ArchiveEntry> files = new LinkedList<ArchiveEntry>();
        files.addAll(set);
        Collections.sort(files, new EntryComparator());
        return files;
    }

    ArchiveEntry findFile(final String name) {
        // This is a linear scan by exact name, and it needs load() to have run. A name that is not
        // found gives null.
        for (final ArchiveEntry file : files) {
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    List<FileGroup> readGroups(final Properties properties) throws IllegalArgumentException {
        final List<FileGroup> list = new LinkedList<FileGroup>();
        int index = 0;
        boolean foundAll = false;
        // Indices are read as 0, 1, 2, … and the first index with no group ends the list, so any
        // later indices are ignored.
        while (!foundAll) {
            final PropertyItem readGroup = PropertyItem.read(index, properties);
            if (readGroup != null) {
                list.add(readGroup);
            } else {
                foundAll = true;
            }
            index++;
        }
        return list;
    }

    List<ArchiveEntry> readFiles(final Properties properties, final long currentOffset) throws IllegalArgumentException {
        final List<ArchiveEntry> list = new LinkedList<ArchiveEntry>();
        long offset = currentOffset;
        int index = 0;
        boolean foundAll = false;
        while (!foundAll) {
            // Each entry starts where the previous one ended. Example: an entry at 204 with length
            // 1000 puts the next one at 1204.
            final ArchiveEntry file = ArchiveEntry.read(index, properties, offset);
            if (file != null) {
                list.add(file);
                offset += file.getLength();
            } else {
                foundAll = true;
            }
            index++;
        }
        return list;
    }

    Properties readProperties(final InputStream stream, final int propertiesLength) throws IOException {
        final byte[] buffer = new byte[propertiesLength];
        // The byte count from readNBytes is ignored, so if the stream ends early the rest of the
        // buffer stays zero. Properties.load reads the bytes as ISO 8859-1.
        stream.readNBytes(buffer, 0, buffer.length);
        final ByteArrayInputStream input = new ByteArrayInputStream(buffer);
        final Properties properties = new Properties();
        properties.load(input);
        return properties;
    }

    int readLength(final InputStream stream) throws IOException {
        final byte[] buffer = new byte[4];
        stream.readNBytes(buffer, 0, buffer.length);
        // The four bytes are turned into an int by ByteConverter, with the flag set to false.
        return ByteConverter.toInt(buffer, false);
    }

    // Strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask value cycles with the character position, so character 5 uses the same mask
            // as character 0.
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 9;
                    break;
            }
            // Applying the same XOR a second time gives back the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
