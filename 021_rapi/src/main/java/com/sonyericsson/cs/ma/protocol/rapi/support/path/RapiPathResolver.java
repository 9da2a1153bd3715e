/*
 * Rewrites device paths that contain a marker token at index 0 or 1. The segment from the marker
 * up to the next '/' is upper-cased and looked up in a table of numeric folder codes. That segment
 * is then replaced by the folder path the channel's RemoteDeviceFiles reports, with separators
 * turned into '/'. Finally another stored token is removed and trailing slashes are stripped.
 * Paths without the marker only get logged. The message strings and table are built once in the
 * static initializer. The public counter here is not used by this class, but RapiProtocol reads
 * and increments it.
 */
package com.sonyericsson.cs.ma.protocol.rapi.support.path;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma.protocol.rapi.support.errors.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class RapiPathResolver {
    
    private static final String[] strings;
    
    static {
        strings = new String[6];
        strings[0] = xorToString(toCharsXor(""));
        strings[1] = xorToString(toCharsXor(""));
        strings[2] = xorToString(toCharsXor(""));
        strings[3] = xorToString(toCharsXor(""));
        strings[4] = xorToString(toCharsXor(""));
        strings[5] = xorToString(toCharsXor(""));
        RapiPathResolver.log = LoggerFactory.getLogger();
        codeTable = new HashMap<String, Integer>();
        // Keys map to codes handed to fetchFromSource; 65535 is special-cased there to mean the
        // temp path, and every other code goes to getSpecialFolder.
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 7);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 36);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 11);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 2);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 38);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 17);
        RapiPathResolver.codeTable.put(xorToString(toCharsXor("")), 65535);
    }
    
    private static Logger log;
    private static HashMap<String, Integer> codeTable;
    public static int counter;
    
    private RapiPathResolver() {
    }
    
    /**
     * Only paths that pass isSpecialPath are rewritten; every other input is returned as the same
     * string, with the result logged in both cases.
     */
    public static String resolvePath(String path, RemoteDeviceFiles deviceFiles) {
        String resolvedPath = path;
    
        if (isSpecialPath(path)) {
            log.debug(new StringBuilder(strings[5]).append(path).toString());
            // Only the marker segment is upper-cased, so the table lookup, which is
            // case-sensitive, matches regardless of the input's case while the rest of the path
            // keeps its case.
            String upperCaseSegment = upperCaseSegment(path);
            
            log.debug(new StringBuilder(strings[3]).append(upperCaseSegment).toString());
            resolvedPath = rewritePath(upperCaseSegment, deviceFiles);
        }
        String message = new StringBuilder(strings[4]).append(resolvedPath).toString();
        log.debug(message);
        return resolvedPath;
    }
    
    private static String rewritePath(String path, RemoteDeviceFiles deviceFiles) {
        boolean flag = RemoteDeviceFiles.flipped;
        
        String newPath = path;
        // Receives the already upper-cased path, so the case-sensitive search in extractSegment
        // finds the marker.
        String folderToExpand = extractSegment(path);
        Integer code = codeTable.get(folderToExpand);
        String expandedFolder = null;
        // An unknown segment gives a null code, and the path keeps the segment and only gets the
        // token removal and slash trimming below.
        if (code != null) {
            expandedFolder = fetchFromSource(deviceFiles, code);
        }
        if (expandedFolder != null) {
            // Every occurrence of the segment is replaced. With a backslash host separator, an
            // expanded value of \A\B becomes /A/B.
            newPath = newPath.replace(folderToExpand, expandedFolder.replace(File.separatorChar, '/'));
        }
        // Removes every occurrence of the strings[2] token, not just the first.
        newPath = newPath.replace(strings[2], "");
        
        if (flag && newPath.endsWith(String.valueOf('/'))) {
            newPath = newPath.substring(0, newPath.length() - 1);
        }
        // drop trailing slashes
        while (true) {
            // Repeats until no '/' remains at the end: a/b// becomes a/b, and a path made only of
            // slashes becomes empty.
            if (newPath.endsWith(String.valueOf('/'))) {
                newPath = newPath.substring(0, newPath.length() - 1);
                continue;
            }
            return newPath;
        }
    }

    /**
     * An IOException is logged and null is returned, which leaves the segment unexpanded in
     * rewritePath.
     */
    private static String fetchFromSource(RemoteDeviceFiles deviceFiles, Integer code) {
        String fetchString = null;
        try {
            switch (code) {
                case 65535:
                    fetchString = deviceFiles.getTempPath();
                    break;
                default:
                    fetchString = deviceFiles.getSpecialFolder(code.intValue());
            }
            
        } catch (IOException e) {
            log.error(ErrorCode.EC_F8_000, new StringBuilder(strings[1]).append(e.getMessage()).toString());
        }
        return fetchString;
    }

    /**
     * Requires the marker to be present and followed by a '/'. If no '/' follows, end is -1 and
     * substring throws. For example, with the marker at index 1 and the next '/' at index 9, only
     * characters 1 to 8 are upper-cased.
     */
    private static String upperCaseSegment(String path) {
        String upperPath = path.toUpperCase();
        int start = upperPath.indexOf(strings[0]);

        int end = upperPath.indexOf('/', start);
        String segment = path.substring(0, start);
        String upperSegment = upperPath.substring(start, end);
        String dir = path.substring(end);
        StringBuilder builder = new StringBuilder(String.valueOf(segment)).append(upperSegment).append(dir);
        String pathToReturn = builder.toString();
        return pathToReturn;
    }

    /**
     * Case-sensitive, so it relies on rewritePath passing the upper-cased path; the segment ends
     * just before the next '/'.
     */
    private static String extractSegment(String path) {
        int start = path.indexOf(strings[0]);
        int end = path.indexOf('/', start);
        String folder = path.substring(start, end);
        return folder;
    }
    
    private static boolean isSpecialPath(String path) {
        String upperPath = path.toUpperCase();
        // indexOf returns the first occurrence, so the marker must start at index 0 or 1; a marker
        // appearing only later in the path does not count.
        if (upperPath.indexOf(strings[0]) > -1 && upperPath.indexOf(strings[0]) < 2) {
            return true;
        }
        return false;
    }

    // XOR-unmasks the characters with a repeating five-value key
    private static String xorToString(char[] chars) {
        // The passed array is changed in place; the key index is i % 5, so position 5 reuses the
        // first key.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    // a one-character string gets an extra mask
    private static char[] toCharsXor(String value) {
        char[] chars = value.toCharArray();
        // The loop runs at most once because of the break. A one-character array gets 0x2c XORed
        // in before xorToString applies key 59 to it, while longer or empty arrays are returned
        // untouched.
        while (chars.length == 1) {
            if (chars.length != 0) {
                chars[0] ^= 0x2c;
                break;
            }
        }
        return chars;
    }
}
