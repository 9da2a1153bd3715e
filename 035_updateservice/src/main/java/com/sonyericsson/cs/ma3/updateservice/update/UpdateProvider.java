/*
 * Supplies an UpdateSource that never offers an update. start logs one stored tag and marks the
 * source done, isDone reports that mark, and getUpdates always returns a new empty list.
 */
package com.sonyericsson.cs.ma3.updateservice.update;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.update.source.Update;
import com.sonyericsson.cs.ma3.core.update.source.UpdateSource;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.util.ArrayList;
import java.util.Collection;

public class UpdateProvider implements UpdateSource {

    public static boolean trace;

    /**
     * The tag is decoded once at class load with this class's own key sequence, then logged on
     * each start call.
     */
    private static final String logTag =
            UpdateProvider.decode("");

    /**
     * The flag is false from construction until start runs, and nothing resets it, so a started
     * provider stays done.
     */
    private boolean done;

    public UpdateProvider() {

        final boolean flag = UpdateProvider.trace;

        this.done = false;

        if (BasePanel.counter != 0) {
            UpdateProvider.trace = !flag;
        }
    }

    private static Logger logger = LoggerFactory.getLogger();

    @Override
    public boolean isDone() {

        return this.done;
    }

    @Override
    public void start() {

        final boolean flag = UpdateProvider.trace;

        logger.info(UpdateProvider.logTag);

        // The flag is set after the log line, so isDone reports true only once start has logged.
        this.done = true;

        if (flag) {
            BasePanel.counter++;
        }
    }

    @Override
    public Collection<Update> getUpdates() {

        // A fresh list is returned on each call, so a caller that modifies it does not affect
        // later results.
        return new ArrayList<Update>();
    }

    /* Stored strings are XOR-scrambled with a five-value rotating key */
    private static String decode(final String encoded) {

        // Index 4 falls through to the default branch with key 85, because 4 % 5 is 4. The same
        // XOR both scrambles and restores each char.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 126;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
