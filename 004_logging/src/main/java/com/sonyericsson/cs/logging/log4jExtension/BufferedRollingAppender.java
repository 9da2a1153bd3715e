package com.sonyericsson.cs.logging.log4jExtension;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.AppenderAttachableImpl;
import org.apache.log4j.helpers.BoundedFIFO;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;

import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.StreamWrapper;

/**
 * Gathers log events in a bounded FIFO buffer and dispatches them to its child
 * appenders using the manager to suppress events depending on elevated levels
 * while recording and archiving log events.
 */
public class BufferedRollingAppender extends AppenderSkeleton implements AppenderAttachable {

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static BufferedRollingAppender instance;

    private final Object lock = new Object();
    private final String layoutPattern = STRINGS[0];
    private ConsoleAppender consoleAppender;
    private RollingFileAppender fileAppender;
    private AppenderAttachableImpl attachedAppenders = new AppenderAttachableImpl();
    private LogLevel level = LogLevel.INFO;
    private int maxSize = 500;
    private int threshold = maxSize;
    private int maxBackups = 0;
    private int retentionDays = 0;
    private int capacity = maxSize;
    private int sequenceGap = 100;
    private final int defaultBatch = 10;
    private long lastSequence = 0;
    private boolean started = false;
    private boolean archived = false;
    private boolean consoleEnabled = false;

    private BoundedFIFO buffer;

    /**
     * Provides an instance of BufferedRollingAppender which has been added to
     * the root logger.
     */
    public static synchronized BufferedRollingAppender getInstance() {
        if (instance == null) {
            instance = new BufferedRollingAppender();
            Logger.getRootLogger().addAppender(instance);
        }
        return instance;
    }

    private BufferedRollingAppender() {
        super(true);
        buffer = new BoundedFIFO(maxSize);
        initConsole(false);
    }

    /**
     * Updates attributes on a BufferedRollingAppender instance.
     *
     * @param logLevel
     *            The maximum open trace ceiling level to associate with log
     *            events.
     * @param bufferSize
     *            The maximum number of log events buffered at any one time.
     * @param sequenceWarp
     *            The number of subsequent events to record at elevated levels
     *            following a high-priority log event.
     * @param daysForCaching
     *            The maximum number of days to retain logs in the cache.
     */
    public void configure(LogLevel logLevel, final int bufferSize, final int sequenceWarp, final int daysForCaching) {
        synchronized (lock) {
            if (!started) {
                level = logLevel;
                if (buffer.length() < bufferSize) {
                    resizeBuffer(bufferSize);
                    maxSize = bufferSize;
                    threshold = bufferSize;
                }
                if (daysForCaching > 0) {
                    retentionDays = daysForCaching;
                }
                if (sequenceWarp > 0) {
                    sequenceGap = sequenceWarp;
                }
            }
        }
    }

    /**
     * Starts file appender, dispatches the buffered events, and enables
     * subsequent events to be disseminated immediately to appender's
     * attachments.
     *
     * @param subDirID
     *            Identifier appended to the log file name when subDir is set;
     *            a default is used if null.
     * @param subDir
     *            Indicates whether the log file name is suffixed with
     *            subDirID.
     * @param cacheDir
     *            Indicates the directory to write the active log file to.
     * @param archiveFilename
     *            Specifies the base filename of the log file set.
     * @param consoleLog
     *            Controls enabling/disabling of console logging.
     * @param doRollover
     *            If false, the stored level and limit are applied immediately.
     * @param streamWrapper
     *            Stream wrapper instance to be used (if any) to wrap the
     *            {@link FileOutputStream} that is using to write the current
     *            logs.
     * @param rolloverMethod
     *            Passed to the rolling policy and the file appender.
     * @param archiveSizeLimit
     *            Passed to the rolling policy.
     * @param emulatorPresent
     *            Passed to the file appender.
     */
    public void open(final String subDirID,
            final boolean subDir,
            final String cacheDir,
            final String archiveFilename,
            boolean consoleLog, final boolean doRollover, final StreamWrapper streamWrapper,
            final int rolloverMethod,
            final long archiveSizeLimit,
            final boolean emulatorPresent)
    {
        synchronized (lock) {
            if (!started) {
                initFileAppender(cacheDir, archiveFilename, subDirID,
                        subDir, streamWrapper, rolloverMethod,
                        archiveSizeLimit, emulatorPresent);
                consoleEnabled = consoleLog;
                initConsole(consoleEnabled);

                /*
                 * Initially we may temporarily exceed maxSize in order to
                 * accommodate buffered records.
                 */
                while (buffer.length() > maxSize) {
                    LoggingEvent event = buffer.get();
                    dispatch(event);
                    writeToConsole(event);
                }
                resizeBuffer(maxSize);

                /*
                 * Echo the records still buffered to the console.
                 */
                if (consoleEnabled) {
                    for (int i = 0; i < buffer.length(); i++) {
                        LoggingEvent event = buffer.get();
                        writeToConsole(event);
                        buffer.put(event);
                    }
                }

                started = true;
                if (!doRollover) {
                    archive();
                }

                try {
                    cleanOldFiles(cacheDir, archiveFilename);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Applies the stored level, limit and file appender settings if that has
     * not happened yet.
     */
    public void finish() {
        synchronized (lock) {
            if (started && !archived) {
                archive();
            }
        }
    }

    private void archive() {
        archived = true;
        LevelThrottle.recordCeilingTime(lastSequence);
        setLevel(level);
        setLimit(threshold);
        fileAppender.setBufferSize(maxBackups);
    }

    private void cleanOldFiles(final String cacheDir, final String archiveFilename) {
        if (retentionDays > 0) {
            File dir = new File(cacheDir);

            if (!dir.exists()) {
                dir.mkdir();
            }

            File[] existingFiles = dir.listFiles();
            if (existingFiles != null) {
                for (File file : existingFiles) {
                    deleteIfExpired(archiveFilename, file);
                }
            }
        }
    }

    void deleteIfExpired(final String archiveFilename, File file) {
        String name = file.getName();
        long lastModMillis = file.lastModified();

        Calendar lastModDate = Calendar.getInstance();
        lastModDate.setTimeInMillis(lastModMillis);
        if (name.startsWith(archiveFilename) || name.startsWith(STRINGS[11])) {
            Calendar expirationDate = Calendar.getInstance();
            expirationDate.add(Calendar.DATE, -retentionDays);
            if (lastModDate.before(expirationDate)) {
                file.delete();
            }
        }
    }

    /**
     * Changes or recalculates maximum log level in force. Flushes preemptively
     * fielded records if the level is loosened enough to exclude them.
     *
     * @param newLevel
     *            The maximum log level to honor for future log events.
     */
    public void setLevel(LogLevel newLevel) {
        synchronized (lock) {
            if (archived) {
                LevelThrottle.setLevel(newLevel);
                if (LevelThrottle.isEnabled() && !newLevel.isEnabledFor(LogLevel.INFO)) {
                    drainBuffer();
                    LevelThrottle.disable();
                }
            } else {
                level = newLevel;
            }
        }
    }

    public LogLevel getLevel() {
        return archived ? LevelThrottle.getLevel() : level;
    }

    /**
     * Modifies the number of log events the appender may hold at any one time.
     *
     * @param newSize
     *            The new maximum number of log events the appender may hold.
     */
    public void setLimit(final int newSize) {
        synchronized (lock) {
            if (archived) {
                resizeBuffer(newSize);
            } else {
                threshold = newSize;
            }
        }
    }

    private void resizeBuffer(final int newSize) {
        if (newSize < 0) {
            capacity = 0;
        } else {
            capacity = newSize;
        }

        // Dispatch the records that no longer fit before resizing.
        int excess = buffer.length() - newSize;
        for (int i = 0; i < excess; ++i) {
            dispatch(buffer.get());
        }
        buffer.resize(capacity + growthStep());
    }

    private int growthStep() {
        int step = capacity / defaultBatch;

        if (step < defaultBatch) {
            step = defaultBatch;
        }
        if (step > (defaultBatch * defaultBatch)) {
            step = (defaultBatch * defaultBatch);
        }

        return step;
    }

    private void initConsole(boolean enable) {
        if (enable) {
            if (consoleAppender == null) {
                consoleAppender = new ConsoleAppender(new PatternLayout(layoutPattern));
                consoleAppender.setName(STRINGS[1]);
            }
        }
    }

    private void writeToConsole(LoggingEvent event) {
        if (consoleEnabled) {
            event.setProperty(STRINGS[3], (String)((LogEventObject)event.getMessage()).getArgs()[0]);
            event.setProperty(STRINGS[2], Long.toString(sequenceOf(event)));
            consoleAppender.append(new LoggingEvent(event.getFQNOfLoggerClass(), event.getLogger(),
                    event.getTimeStamp(), event.getLevel(), event.getMessage(),
                    ((LogEventObject)event.getMessage()).getThread(), event.getThrowableInformation(),
                    event.getNDC(), event.getLocationInformation(), event.getProperties()));
        }
    }

    private void initFileAppender(final String cacheDir,
            final String archiveFilename,
            final String subDirID,
            final boolean suffixesEnabled,
            final StreamWrapper streamWrapper,
            final int rolloverMethod,
            final long archiveSizeLimit,
            final boolean emulatorPresent)
    {
        String id = (subDirID == null) ? STRINGS[9] : subDirID;
        CompositeRollingPolicy policy = new CompositeRollingPolicy(rolloverMethod,
                archiveSizeLimit);

        fileAppender = new RollingFileAppender();
        maxBackups = rolloverMethod;
        fileAppender.setName(STRINGS[7]);
        fileAppender.setLayout(new PatternLayout(STRINGS[6]));
        fileAppender.setCompress(emulatorPresent);

        String fileNamePattern;
        if (suffixesEnabled) {
            fileNamePattern = new StringBuilder()
                    .append(cacheDir)
                    .append(File.separator)
                    .append(archiveFilename)
                    .append("")
                    .append(id)
                    .append(STRINGS[5])
                    .append(STRINGS[4])
                    .toString();
        } else {
            fileNamePattern = new StringBuilder()
                    .append(cacheDir)
                    .append(File.separator)
                    .append(archiveFilename)
                    .append(STRINGS[5])
                    .append(STRINGS[4])
                    .toString();
        }

        if (null != streamWrapper) {
            fileAppender.setWrapper(streamWrapper);
            fileNamePattern += STRINGS[10];
        } else {
            fileNamePattern += STRINGS[8];
        }

        policy.setFileNamePattern(fileNamePattern);
        policy.activateOptions();
        fileAppender.setRollingPolicy(policy);
        fileAppender.activateOptions();
        addAppender(fileAppender);
    }

    private void drainBuffer() {
        while (buffer.length() > 0) {
            dispatch(buffer.get());
        }
    }

    private void flushHead() {
        for (int i = 0; i < growthStep(); ++i) {
            dispatch(buffer.get());
        }
    }

    /** The sequence number that the event's message took when it was created. */
    private static long sequenceOf(final LoggingEvent event) {
        return ((LogEventObject) event.getMessage()).getSequence();
    }

    private void dispatch(final LoggingEvent event) {
        LogLevel currentLevel = LevelThrottle.resolveLevel(sequenceOf(event));
        if (event.getLevel().isGreaterOrEqual(Level.toLevel(currentLevel.getValue()))) {
            attachedAppenders.appendLoopOnAppenders(event);
        }
    }

    @Override
    protected void append(final LoggingEvent event) {
        synchronized (lock) {
            writeToConsole(event);
            if (started) {
                bufferEvent(event);
            } else {
                storeEvent(event);
            }
        }
    }

    private void bufferEvent(final LoggingEvent event) {
        if (checkTrigger(event)) {
            drainBuffer();
            LevelThrottle.disable();
        }

        if (LevelThrottle.isEnabled()) {
            if (buffer.isFull()) {
                flushHead();
            }
            buffer.put(event);
            return;
        }
        dispatch(event);
    }

    private void storeEvent(final LoggingEvent event) {
        if (buffer.isFull()) {
            resizeBuffer(2 * capacity);
        }
        buffer.put(event);
        checkTrigger(event);
    }

    private boolean checkTrigger(final LoggingEvent event) {
        boolean tripped = event.getLevel().isGreaterOrEqual(Level.toLevel(LogLevel.ERROR.getValue()));
        lastSequence = sequenceOf(event);
        if (tripped) {
            LevelThrottle.recordFloorTime(lastSequence + sequenceGap);
        }
        return tripped;
    }

    /*
     * Tries up to ten times to dispatch the remaining events, then detaches
     * all attached appenders.
     */
    @Override
    public void close() {
        int tries = 10;
        try {
            while (buffer.length() > 0 && tries > 0) {
                Thread.sleep(100);
                synchronized (lock) {
                    drainBuffer();
                    --tries;
                }
            }
        } catch (Exception e) {
        }
        attachedAppenders.removeAllAppenders();
        started = false;
    }

    public boolean requiresLayout() {
        return false;
    }

    public void addAppender(final Appender appender) {
        synchronized (attachedAppenders) {
            attachedAppenders.addAppender(appender);
        }
    }

    public Enumeration<?> getAllAppenders() {
        synchronized (attachedAppenders) {
            return attachedAppenders.getAllAppenders();
        }
    }

    public Appender getAppender(final String name) {
        synchronized (attachedAppenders) {
            return attachedAppenders.getAppender(name);
        }
    }

    public boolean isAttached(final Appender appender) {
        return attachedAppenders.isAttached(appender);
    }

    public void removeAllAppenders() {
        synchronized (attachedAppenders) {
            attachedAppenders.removeAllAppenders();
        }
    }

    public void removeAppender(final Appender appender) {
        synchronized (attachedAppenders) {
            attachedAppenders.removeAppender(appender);
        }
    }

    public void removeAppender(final String name) {
        synchronized (attachedAppenders) {
            attachedAppenders.removeAppender(name);
        }
    }

    public void shutdown() {
        synchronized (lock) {
            drainBuffer();
            attachedAppenders.removeAllAppenders();
        }
    }

    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
