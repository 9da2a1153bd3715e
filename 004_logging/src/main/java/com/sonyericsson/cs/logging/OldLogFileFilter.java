/*
 * Picks out old log files: accept admits an entry only if it can be viewed as a java.io.File, its
 * name starts with the configured prefix or a second fixed prefix, and its last change lies more
 * than maxAgeDays calendar days before now.
 */
package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.fs.Entry;
import com.sonyericsson.cs.generic.fs.EntryFilter;

import java.io.File;
import java.util.Calendar;

/**
 * Accepts files that are older than maxAgeDays and whose name starts with the
 * given file name prefix or a fixed prefix.
 */
public class OldLogFileFilter implements EntryFilter {
    /**
     * Zero turns the filter off, and a negative value moves the cut-off into the future.
     */
    private int maxAgeDays;
    private String namePrefix;

    /**
     * Index 0 is the fixed name prefix accepted alongside namePrefix; index 1 is the message used
     * when the prefix is missing.
     */
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    /** XORs each character with a rotating five-value key. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 98;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 25;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Null and empty prefixes throw here; an empty prefix would otherwise match every name in
     * accept.
     */
    public OldLogFileFilter(final int maxAgeDays, final String namePrefix) {
        if (namePrefix == null || namePrefix.length() == 0) {
            throw new IllegalArgumentException(strings[1]);
        }

        this.namePrefix = namePrefix;
        this.maxAgeDays = maxAgeDays;
    }

    @Override
    public boolean accept(final Entry fs) {
        // Is this feature disabled?
        if (this.maxAgeDays == 0) {
            return false;
        }

        final Object adapt = fs.getAdapter(File.class);

        if (adapt != null) {
            // Check if the file is old and has the correct file name convention
            final File inspector = (File) adapt;
            final String inspectedName = inspector.getName();
            // File.lastModified returns 0 for a missing file or on an I/O error, so such entries
            // count as changed at the epoch and pass the age test.
            final long dateMillis = inspector.lastModified();

            final Calendar modified = Calendar.getInstance();
            modified.setTimeInMillis(dateMillis);

            if (inspectedName.startsWith(this.namePrefix)
                    || inspectedName.startsWith(strings[0])) {

                final Calendar threshold = Calendar.getInstance();
                // The cut-off keeps the current time of day. With maxAgeDays 7 at 12:00, a file
                // changed seven days ago at 11:59 is accepted and one changed at 12:01 is not.
                threshold.add(Calendar.DATE, -this.maxAgeDays);

                if (modified.before(threshold)) {
                    return true;
                }
            }
        }

        return false;
    }
}
