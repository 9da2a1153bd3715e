/*
 * Wraps a Channel so that it is opened and closed at most once, and exposes it as a
 * ProgressListener whose progress, cancel and label calls pass straight through. open and close
 * each set a one-way flag, so the delegate sees open only on the first open call and close only on
 * the first close after an open. A repeated open, or a close before open or after close, is not
 * forwarded; it is logged as an error with a Throwable that records the caller's stack. A static
 * depth value, shared by every instance, decides whether the first valid open or close also logs.
 */
package com.sonyericsson.cs.ma3.core.adapter.channel;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;

public class SessionGuard implements ProgressListener {
    private static Logger logger;
    private final Channel delegate;
    /**
     * Set by the first open and never cleared, so delegate.open runs at most once per guard.
     */
    private boolean opened;
    /**
     * Set by the first close that follows an open and never cleared, so delegate.close runs at
     * most once and only after open.
     */
    private boolean closed;

    /**
     * Shared by all instances and read at the start of open and close. Zero lets a first valid
     * call return without logging; open raises it whenever ErrorCodes.counter is nonzero.
     */
    public static int depth;

    /**
     * Filled once by the static initializer; close uses slots 0 and 1 and open uses slots 2 and 3,
     * as the Throwable text and the log message.
     */
    private static final String[] strings;

    // Builds the string table and the logger.
    static {
        // Each pass XORs the current chunk's characters with a key picked by position modulo 5,
        // interns the result and stores it in slot. phase records which slot comes next: -1 fills
        // slot 0, and 2 fills slot 3, then publishes the table and creates the logger.
        String[] decoded = new String[4];
        String[] current = decoded;
        int slot = 0;
        String chunk = "";
        int phase = -1;
        outer: while (true) {
            int prevPhase = phase;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int k = 0;
            int n = len;
            char[] chars1 = chars;
            int flag;
            if (len == 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int idx = k;
                    while (true) {
                        char ch = chars2[idx];
                        int key;
                        switch (k % 5) {
                            case 0:
                                key = 99;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 68;
                                break;
                            default:
                                key = 58;
                                break;
                        }
                        chars2[idx] = (char) (ch ^ key);
                        k++;
                        if ((n = n) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        idx = n;
                    }
                    flag = 1;
                    continue;
                }
                if ((n = n) <= k) {
                    String result = new String(chars1).intern();
                    int idx2 = n;
                    switch (prevPhase) {
                        case 0:
                            current[slot] = result;
                            current = decoded;
                            slot = 2;
                            chunk = "";
                            phase = 1;
                            continue outer;
                        case 1:
                            current[slot] = result;
                            current = decoded;
                            slot = 3;
                            chunk = "";
                            phase = 2;
                            continue outer;
                        case 2:
                            current[slot] = result;
                            strings = decoded;
                            logger = LoggerFactory.getLogger();
                            break outer;
                        default:
                            current[slot] = result;
                            current = decoded;
                            slot = 1;
                            chunk = "";
                            phase = 0;
                            continue outer;
                    }
                }
                flag = 0;
            }
        }
    }

    /**
     * The guard starts neither opened nor closed, and the delegate is not touched until open.
     */
    public SessionGuard(Channel delegate) {
        this.delegate = delegate;
        opened = false;
        closed = false;
    }

    @Override
    public void open(String name, int index, boolean enabled) {
        // depth is copied to a local at entry, so the increment below builds on the value seen
        // when the call began.
        int currentDepth = depth;
        logged: {
            if (!opened) {
                delegate.open(name, index, enabled);
                opened = true;
                if (currentDepth == 0) {
                    break logged;
                }
            }
            // Already opened: log with the caller's stack trace.
            Throwable trace = new Throwable(strings[2]);
            trace.fillInStackTrace();
            logger.error(ErrorCodes.EC_B5_028, strings[3], trace);
        }
        if (ErrorCodes.counter != 0) {
            currentDepth++;
            depth = currentDepth;
        }
    }

    /**
     * Lets cleanup code close without knowing the state and without writing the error log that
     * close emits when the guard is not open.
     */
    public void closeIfOpen() {
        if (opened && !closed) {
            close();
        }
    }

    @Override
    public void close() {
        int currentDepth = depth;
        // Example: open then close forwards both and, with depth 0, returns silently; a second
        // close finds closed true and only logs EC_B5_029.
        if (!closed && opened) {
            closed = true;
            delegate.close();
            if (currentDepth == 0) {
                return;
            }
            // When depth is nonzero, a valid close bumps ErrorCodes.counter and still falls
            // through to the log below.
            int counter = ErrorCodes.counter;
            counter++;
            ErrorCodes.counter = counter;
        }
        // Already closed or never opened: log with the caller's stack trace.
        Throwable trace = new Throwable(strings[0]);
        trace.fillInStackTrace();
        logger.error(ErrorCodes.EC_B5_029, strings[1], trace);
    }

    /**
     * This and the remaining listener methods forward directly to the delegate, without checking
     * the opened or closed flags.
     */
    @Override
    public int getWorked() {
        return delegate.getWorked();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public void setCancelEnabled(boolean cancelEnabled) {
        delegate.setCancelEnabled(cancelEnabled);
    }

    @Override
    public void setCanceled(boolean cancelled) {
        delegate.setCanceled(cancelled);
    }

    @Override
    public void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public void setRemaining(int remaining) {
        delegate.setRemaining(remaining);
    }

    @Override
    public void setDetail(String detail) {
        delegate.setDetail(detail);
    }

    @Override
    public void worked(int units) {
        delegate.worked(units);
    }
}
