/*
 * Describes one file of a target application as XStream maps it to and from XML, with the
 * annotations giving the element names. Getters turn a null string field into an empty string,
 * while getFullPath and toString read the raw fields. A static block fills a five-entry string
 * table once at class load, and toString uses it to label the fields. While
 * XmlApplicationFileStore.debugMode is set, each toString call also raises
 * AppFileException.counter, which XmlApplicationFileStore reads after each parse.
 */
package com.sonyericsson.cs.ma3.targetapps;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;

/**
 * File descriptor for XmlApplicationFileStore.
 *
 */
@XStreamAlias("file")
public class FileEntry {

    @XStreamAlias("name")
    private String name;
    @XStreamAlias("path")
    private String path;
    @XStreamAlias("version")
    private String version;
    @XStreamAlias("url")
    private String url;
    /**
     * Not written to or read from XML, so every entry built by parsing has this false; only the
     * two-argument constructor or the setter makes it true.
     */
    @XStreamOmitField
    private boolean localOnly = false;
    /**
     * Stays 0 when the element is absent or the entry was built by a constructor.
     */
    @XStreamAlias("size")
    private long size;
    /**
     * Set only at the end of the static block below, with entries 0 to 4; toString is its only
     * reader here.
     */
    private static final String[] stringTable;

    // Decodes the string table
    static {
        // Each pass of the outer loop turns one string into a table entry: the switch on step
        // stores the result at index, then sets index and step for the next pass.
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to default, which stores index 0 and moves to step
        // 0; steps 0, 1 and 2 store indexes 1, 2 and 3, and step 3 stores index 4 and ends the
        // loop.
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            // State 1 checks whether every character has been handled and state 0 transforms one
            // character, so the inner loop alternates between them until position reaches end.
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char character = current[offset];
                        int key;
                        // The key cycles through five constants by position modulo 5; for example
                        // position 7 gives 7 % 5 = 2 and key 38, and position 10 wraps back to key
                        // 83.
                        switch (position % 5) {
                            case 0:
                                key = 83;
                                break;
                            case 1:
                                key = 118;
                                break;
                            case 2:
                                key = 38;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 46;
                                break;
                        }
                        // Works in place on the array from toCharArray, which is a new copy, so
                        // encoded itself is not changed.
                        current[offset] = (char) (character ^ key);
                        position++;
                        // Because end is the length and is nonzero here, this loop handles exactly
                        // one character before control returns to the completion check.
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        offset = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= position) {
                    // Interning makes equal results share one String instance.
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = strings;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = strings;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = strings;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            stringTable = strings;
                            break outer;
                        default:
                            target[index] = value;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * url stays null and localOnly false, so getUrl returns an empty string until setUrl is
     * called.
     */
    public FileEntry(String name, String path, String version) {
        this.name = name;
        this.path = path;
        this.version = version;
    }

    public FileEntry(String name, String path, String version, String url) {
        this(name, path, version);
        this.url = url;
    }

    /**
     * Leaves version null and marks the entry as local only.
     */
    public FileEntry(String name, String path) {
        this(name, path, null);
        localOnly = true;
    }

    /**
     * Returning an empty string for null lets callers such as findApplicationFile call equals
     * without a null check.
     */
    public String getName() {
        return (name == null) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return (path == null) ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return (version == null) ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return (url == null) ? "" : url;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With path "lib", name "app.jar" and '/' as separator this gives "lib/app.jar"; a null or
     * empty path gives just "app.jar".
     */
    public String getFullPath() {
        String toReturn = "";
        if (path != null && !path.isEmpty()) {
            toReturn = toReturn.concat(path + File.separator);
        }
        toReturn = toReturn.concat(name);

        return toReturn;
    }

    @Override
    public String toString() {
        boolean debug = XmlApplicationFileStore.debugMode;
        // Table entries 4, 0, 3, 2 and 1 precede name, version, path, size and url; the raw fields
        // are used, so a null field shows as "null".
        String result = stringTable[4]
                + name
                + stringTable[0] + version
                + stringTable[3] + path
                + stringTable[2] + size
                + stringTable[1] + url;
        // The flag is read once at the start, so one call adds at most 1 to the shared counter.
        if (debug) {
            AppFileException.counter++;
        }
        return result;
    }
}
