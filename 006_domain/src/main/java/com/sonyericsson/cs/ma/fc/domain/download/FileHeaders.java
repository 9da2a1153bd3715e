/*
 * Checks whether the start of a downloaded file contains a fixed marker text. hasMarkerInHeader
 * reads up to the first 500 bytes through readHeader and then tests them with containsMarker. The
 * marker is built once, when the class loads.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.generic.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Find shared methods to manage headers.
 * 
 */
class FileHeaders {
    private static final String marker;
    static {
        // Each char of the literal is XORed with a key that repeats every five positions (127, 4,
        // 97, 32, then 100). For example, position 6 gives 6 % 5 = 1, so that char is XORed with
        // 4.
        char ac[] = "".toCharArray();
        int position = 0;
        while (position < ac.length)
        {
            int i1;
            switch (position % 5) 
            {
            default:
                i1 = 100;
                break;

            case 0: // '\0'
                i1 = 127;
                break;

            case 1: // '\001'
                i1 = 4;
                break;

            case 2: // '\002'
                i1 = 97;
                break;

            case 3: // '\003'
                i1 = 32;
                break;
            }
            ac[position] = (char)(ac[position] ^ i1);
            position++;
        }
        marker = ((new String(ac)).intern());
    }
    static boolean hasMarkerInHeader(File file) throws IOException {
        String header = readHeader(file);
        return containsMarker(header);
    }

    static String readHeader(File file) throws IOException {
        // The header is at most 500 bytes. A single read call may return fewer bytes than the file
        // holds, and those bytes are decoded with the platform default charset.
        byte[] buffer = new byte[500];
        FileInputStream fis = new FileInputStream(file);
        String result;
        try {
            int bytes = fis.read(buffer);
            result = new String(buffer, 0, bytes);
        } finally {
            // The stream is closed in finally, so it is released even when the read or the
            // decoding throws.
            StreamUtils.closeQuietly(fis);
        }
        return result;
    }

    /**
     * The header must not be null. It is trimmed and lower-cased, and the marker may occur at any
     * position in it.
     */
    static boolean containsMarker(String header) {
        if (header.trim().toLowerCase().indexOf(marker) > -1) {
            return true;
        }
        return false;
    }

}
