/*
 * Copies bytes through a fixed buffer and reports each chunk to a ProgressReport. copyStream takes
 * exactly a given number of bytes from a stream the caller owns and writes them to a new file,
 * leaving the stream just past them. copyFile writes a whole file into an output stream the caller
 * owns. Each method closes only the stream that it opened itself.
 */
package com.sonyericsson.cs.ma3.core.adapter.file;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressReport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopy
{
    /**
     * This bounds each read. It is also the largest chunk added to the progress in one step.
     */
    private static final int BUFFER_SIZE = 96000;

    private static final String[] MESSAGES = new String[] {
            decode(""), decode(""), decode(""), decode("")
    };

    static void copyStream(final InputStream input, final File destFile, final long maxLength, final ProgressReport progressReport) throws IOException, ProgressException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        long overallBytesRead = 0;
        long bytesLeft = maxLength;
        // Reads are capped at the bytes still owed, so the shared input never gives up bytes that
        // belong to the next entry. Example: 200000 bytes are read as 96000, 96000 and 8000.
        int bytesToWrite = (int)Math.min(BUFFER_SIZE, bytesLeft);
        final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(destFile));
        try {
            // Stop once the entry is complete; a zero-length read never reports end of stream
            while (bytesLeft > 0 && (bytesRead = input.read(buffer, 0, bytesToWrite)) != -1) {
                progressReport.setStatus(MESSAGES[1]);
                overallBytesRead += bytesRead;
                output.write(buffer, 0, bytesRead);
                progressReport.addProgress(bytesRead);
                bytesLeft -= bytesRead;
                bytesToWrite = (int) Math.min(BUFFER_SIZE, bytesLeft);
            }
            // A nonzero remainder means the input ended before maxLength bytes arrived.
            if (bytesLeft != 0) {
                throw new IOException(MESSAGES[3] + overallBytesRead + MESSAGES[0] + maxLength);
            }
        } finally {
            // Only the file output is closed. The input stays open for the caller's next entry.
            output.close();
        }
    }

    static void copyFile(final File src, final OutputStream destinationStream, final ProgressReport progressReport) throws IOException, ProgressException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = 0;
        long bytesCopied = 0;
        final long maxLength = src.length();
        final InputStream sourceStream = new BufferedInputStream(new FileInputStream(src));
        try {
            // The source is read to end of file, so the number of bytes copied depends on the
            // file's contents at read time.
            while ((bytesRead = sourceStream.read(buffer)) != -1) {
                progressReport.setStatus(MESSAGES[1]);
                bytesCopied += bytesRead;
                destinationStream.write(buffer, 0, bytesRead);
                progressReport.addProgress(bytesRead);
            }
            // src.length() is queried again here, so a file whose size changed during the copy is
            // reported as an error.
            if (bytesCopied != src.length()) {
                throw new IOException(MESSAGES[3] + bytesCopied + MESSAGES[0] + maxLength + MESSAGES[2] + src);
            }
        } finally {
            // destinationStream is neither flushed nor closed here, because the caller owns it.
            sourceStream.close();
        }
    }

    // Strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
