/*
 * Writes serialized log events to files and rolls them over to new files under log4j rolling and
 * triggering policies. activateOptions must run after the policies are set: it resolves the
 * triggering policy, lets the rolling policy prepare the file, then opens the stream through the
 * superclass. For each event, writeEvent asks the triggering policy whether to roll; if so,
 * rollover swaps the output stream and starts the policy's actions before the event is written.
 * createFileStream turns the configured name into the real file name by adding a time stamp and,
 * after the first open, a rollover index. Events kept since startup can be copied into a new file
 * after a rollover.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.FileNotFoundException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.rolling.RollingPolicy;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.spi.LoggingEvent;

import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * A rolling appender that extends SerializingFileAppender.
 * <p>
 * Log output is serialized using Java object serialization.
 * </p>
 */
final class RollingFileAppender extends SerializingFileAppender {
    /**
     * Both markers are read in createFileStream: the split marker divides the configured name into
     * path and suffix, and the index marker goes before the rollover count.
     */
    public final String splitMarker = strings[4];
    public final String indexMarker = strings[3];

    /**
     * Null until createFileStream first runs; afterwards it holds the real file name, while
     * getFileName still returns the name the rolling policy knows.
     */
    private String currentFileName = null;

    private TriggeringPolicy triggeringPolicy;

    private RollingPolicy rollingPolicy;

    /**
     * The asynchronous action started most recently, kept so that rollover and close can close it
     * first.
     */
    private Action pendingAction = null;

    /** Have we initially opened the file? */
    private boolean initialOpen = true;

    /** How many times have we rollen over? (For naming duplicate rollovers). */
    private int rolloverCount = 0;

    /**
     * Until setBufferSize is called, every event written is added here; nothing in this class
     * removes entries.
     */
    private Vector<LoggingEvent> pendingEvents = new Vector<LoggingEvent>();

    private boolean buffering = true;

    /**
     * Zero until setBufferSize is called, and with zero flushBuffer only warns and never copies
     * events.
     */
    private int bufferSize = 0;

    /**
     * Message texts and the two file-name markers, read by index; the static block fills each of
     * the eleven slots once when the class loads.
     */
    private static final String[] strings;
    static {
        final char[] key = {118, 21, 75, 124, 123};
        String[] array = new String[11];
{
final char[] chars=
((array)[0]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[0]=new String((chars)).intern();
}

{
final char[] chars=
((array)[1]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[1]=new String((chars)).intern();
}

{
final char[] chars=
((array)[2]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[2]=new String((chars)).intern();
}

{
final char[] chars=
((array)[3]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[3]=new String((chars)).intern();
}

{
final char[] chars=
((array)[4]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[4]=new String((chars)).intern();
}

{
final char[] chars=
((array)[5]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[5]=new String((chars)).intern();
}

{
final char[] chars=
((array)[6]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[6]=new String((chars)).intern();
}

{
final char[] chars=
((array)[7]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[7]=new String((chars)).intern();
}

{
final char[] chars=
((array)[8]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[8]=new String((chars)).intern();
}

{
final char[] chars=
((array)[9]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[9]=new String((chars)).intern();
}

{
final char[] chars=
((array)[10]="").toCharArray();
for(int i=0, length=(chars).length; i<length; (chars)[i]=(char)((chars)[i]^key[i++%5]));
(array)[10]=new String((chars)).intern();
}

        strings = array;
    }

    public RollingFileAppender() {
        // Does nothing
    }

    /**
     * Get the current file name. This may differ from the one set in the
     * rollingPolicy.
     *
     * @return The current serilization file name.
     */
    public String getCurrentFileName() {
        return currentFileName;
    }

    @Override
    public void activateOptions() {
        // Without a rolling policy the appender is never opened, so later appends fail the
        // superclass writable check.
        if (rollingPolicy == null) {
            LogLog.warn(strings[0] + getName());
            return;
        }

        if (triggeringPolicy == null) {
            // A policy that implements both interfaces serves as the triggering policy too when
            // none was set.
            if (rollingPolicy instanceof TriggeringPolicy) {
                triggeringPolicy = (TriggeringPolicy) rollingPolicy;
            }
        }
        if (triggeringPolicy == null) {
            LogLog.warn(strings[2] + getName());
            return;
        }

        Exception rollingException = null;
        // Policy setup and the file open share the same lock as rollover, so no rollover can
        // interleave with startup.
        synchronized (this) {
            triggeringPolicy.activateOptions();
            rollingPolicy.activateOptions();

            try {
                // The rolling policy is given the configured name and append flag and may return a
                // different active name to log to.
                RolloverDescription rolloverDesc =
                    rollingPolicy.initialize(getFileName(), getAppend());

                if (rolloverDesc != null) {
                    Action syncAction = rolloverDesc.getSynchronous();

                    if (syncAction != null) {
                        // The synchronous action runs before the file is opened, so it works on
                        // files that no stream holds.
                        syncAction.execute();
                    }

                    setFileName(rolloverDesc.getActiveFileName());
                    setAppend(rolloverDesc.getAppend());

                    pendingAction = rolloverDesc.getAsynchronous();
                    if (pendingAction != null) {
                        (new Thread(pendingAction)).start();
                    }
                }

                super.activateOptions(); // Performs the normal open
            } catch (Exception e) {
                rollingException = e;
            }
        }

        // The warning is issued outside the lock; any failure, including one from the open, lands
        // here.
        if (rollingException != null) {
            LogLog.warn(strings[1] + getName() + "", rollingException);
        }
    }

    /**
     * Implements roll over. Closes the current file and switches to the
     * roll-over file.
     *
     * @return True if rollover was successful.
     */
    public boolean rollover() {
        if (rollingPolicy != null) {
            Exception rollingException = null;
            synchronized (this) {
                // The previous asynchronous action is closed before a new rollover starts.
                if (pendingAction != null) {
                    pendingAction.close();
                }

                try {
                    RolloverDescription desc =
                        rollingPolicy.rollover(getFileName());

                    if (desc != null) {
                        // When the active name stays the same, the old stream is closed, with its
                        // end marker written, before the synchronous action runs, and the file is
                        // reopened afterwards.
                        if (desc.getActiveFileName().equals(getFileName())) {
                            // Log to the same file.
                            // Close the existing file.
                            closeStream();

                            boolean success = true;

                            if (desc.getSynchronous() != null) {
                                success = false;
                                try {
                                    // A false return or an exception both count as failure; the
                                    // exception is kept for the warning below.
                                    success = desc.getSynchronous().execute();
                                } catch (Exception ex) {
                                    rollingException = ex;
                                }
                            }

                            if (success) {
                                if (desc.getAsynchronous() != null) {
                                    pendingAction = desc.getAsynchronous();
                                    (new Thread(pendingAction)).start();
                                }

                                openFile(desc.getActiveFileName(),
                                        desc.getAppend());
                            } else {
                                // If renaming failed, try to keep logging
                                // anyway.
                                openFile(desc.getActiveFileName(), true);
                                if (rollingException == null) {
                                    LogLog.warn(strings[9]);
                                } else {
                                    LogLog.warn(strings[8],
                                            rollingException);
                                }
                            }
                        } else {
                            // We create the new file *before* the rename so
                            // we can continue to write logs while this happens.
                            OutputStream os = createFileStream(
                                    desc.getActiveFileName(), desc.getAppend());

                            ObjectOutputStream newObjectOut =
                                createObjectStream(os);

                            // Close the old output stream (writes the EOF
                            // marker first)
                            closeStream();

                            // We're done with the stream; set fields to
                            // reflect the new stream & file name
                            setFileName(desc.getActiveFileName());
                            objectOut = newObjectOut;

                            // Rename old file synchronously
                            boolean success = true;

                            if (desc.getSynchronous() != null) {
                                success = false;
                                try {
                                    // Failure here is ignored except that it stops the
                                    // asynchronous action from starting.
                                    success = desc.getSynchronous().execute();
                                } catch (Exception ex) {
                                    // Nothing; rename failure is not a problem.
                                }
                            }

                            // And start new asynchronous action
                            if (success && desc.getAsynchronous() != null) {
                                pendingAction = desc.getAsynchronous();
                                (new Thread(pendingAction)).start();
                            }
                        }

                        // True means the policy returned a description and every step got here; a
                        // null description, no policy or an exception makes the method return
                        // false.
                        return true;
                    }
                } catch (Exception e) {
                    rollingException = e;
                }
            }
            if (rollingException != null) {
                LogLog.warn(strings[7], rollingException);
            }
        }
        return false;
    }

    @Override
    protected void writeEvent(LoggingEvent event) {
        if (buffering) {
            pendingEvents.add(event);
        }

        // Zero is passed as the file length. On a trigger, rollover runs before the current event
        // is written, so the triggering event is the first one in the new file.
        if (triggeringPolicy.isTriggeringEvent(this,
                event, getFileName(), 0)) {
            try {
                rollover();
                flushBuffer();
            } catch (Exception ex) {
                // Failures during rollover or buffer copy are logged only at debug level, and the
                // event is still written below.
                LogLog.debug(strings[10], ex);
            }
        }
        super.writeEvent(event);
    }

    private void flushBuffer() {
        // The buffer is copied only if bufferSize is more than twice the number of stored events;
        // for example bufferSize 10 copies 4 events (10 > 8) but with 5 events only warns (10 > 10
        // is false).
        if (bufferSize > pendingEvents.size() * 2) {
            for (int i = 0; i < pendingEvents.size(); i++) {
                super.writeEvent(pendingEvents.get(i));
            }
            return;
        }
        LogLog.warn(strings[5] + bufferSize
                + strings[6] + pendingEvents.size());
    }

    /**
     * Sets the buffer size and stops buffering further events.
     *
     * @param size
     *            The size to allow (maximum).
     */
    public void setBufferSize(int size) {
        bufferSize = size;
        // Events already buffered stay in pendingEvents and are replayed on each later rollover
        // that passes the size check.
        buffering = false;
    }

    public RollingPolicy getRollingPolicy() {
        return rollingPolicy;
    }

    public TriggeringPolicy getTriggeringPolicy() {
        return triggeringPolicy;
    }

    public void setRollingPolicy(RollingPolicy policy) {
        this.rollingPolicy = policy;
    }

    public void setTriggeringPolicy(TriggeringPolicy policy) {
        this.triggeringPolicy = policy;
    }

    @Override
    public void close() {
        // The pending action is closed under the lock, then the superclass writes the end marker
        // and closes the stream.
        synchronized (this) {
            if (pendingAction != null) {
                pendingAction.close();
            }
        }

        super.close();
    }

    @Override
    protected ObjectOutputStream createObjectStream(OutputStream os) {
        return super.createObjectStream(os);
    }

    @Override
    public OutputStream createFileStream(String filename, boolean append)
    throws FileNotFoundException {
        // The name must contain the split marker, or indexOf returns -1 and substring throws. The
        // suffix starts one character past the marker's first position.
        String path = filename.substring(0, filename.indexOf(splitMarker));
        String suffix = filename.substring(
                filename.indexOf(splitMarker) + 1);

        currentFileName = path + LoggerFactory.formatCurrentTime();

        // Any serialization file logging def by default contains
        // three parts: path-marker-suffix. Only insert an index
        // at rollover time.
        if (!initialOpen) {
            // After the first open, each new file gets the index marker and the next count, so two
            // rollovers within the same time stamp get different names, such as index 0 and then
            // 1.
            currentFileName += indexMarker
                    + rolloverCount++ + suffix;
        } else {
            currentFileName += suffix;
            // The first open resets the count, so the first rolled file is numbered 0.
            initialOpen = false;
            rolloverCount = 0;
        }
        return super.createFileStream(
                currentFileName, append);
    }
}
