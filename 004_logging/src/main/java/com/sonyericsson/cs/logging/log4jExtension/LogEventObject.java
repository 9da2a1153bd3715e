package com.sonyericsson.cs.logging.log4jExtension;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.spi.LoggingEvent;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.LogMarker;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.internal.InternalErrorCodes;

/**
 * Hold the data of a serializable logging event
 */
public class LogEventObject implements Serializable {

    private static final long serialVersionUID = 2L;
    private static final transient Logger aLogger = LoggerFactory.getLogger();

    public static final transient Character SEPARATOR = ':';

    private static final ObjectStreamField[] serialPersistentFields;

    private transient LogMarker aErrorCode;
    private String[] aArgs;
    private transient String aClass;
    private transient String aThread;
    private transient long aTime;
    private transient long aSequence;
    private transient int aLevelInt;
    private Map<String, Object> aTagMap;
    private transient LoggingEvent aEvent;
    private transient int aLineNumber;
    
    public static int checkFlag = 0;

    /** The last sequence number given to an event. */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /**
     * @param errorCode
     *            an error code, or null
     * @param threadName
     *            the name of the thread
     * @param args
     *            array of value of variables if present, otherwise an empty string
     */
    public LogEventObject(LogMarker errorCode, String threadName, LogContext context, String... args) {
        aErrorCode = errorCode;
        aArgs = args;
        aThread = threadName;
        aSequence = SEQUENCE.incrementAndGet();
        if (context != null) {
            aTagMap = context.toMap();
        } else {
            aTagMap = new HashMap<String, Object>();           
            if (checkFlag != 0) aTagMap = context.toMap();
        }
        aLineNumber = getLogLineNumber();
    }

    /**
     * Creates a log event with a null errorcode.
     */
    public LogEventObject(String threadName, LogContext context, String... args) {
        this(null, threadName, context, args);
    }

    private int getLogLineNumber() {
        StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
        // Line number of the caller a fixed number of frames up the stack
        return stackArray[5].getLineNumber();

    }

    /**
     * Creates the object from already extracted event values.
     * 
     * @param errorCode
     *            The error code in case of an error log, otherwise 0
     * @param args
     *            The arguments to fill in the description if present, null if not
     * @param className
     *            The class from which the event was thrown
     * @param threadName
     *            The name of the thread
     * @param time The time passed since the epoch in ms
     * @param tagMap
     *            any key values as a Map
     */
    @Deprecated
    public LogEventObject(long errorCode, Object[] arguments, String className,
            String threadName, long sequence, int levelInt, long time, Map<String, Object> tagMap) {

        if (errorCode != 0) {
            aErrorCode = createErrorCode(errorCode);
        }
        aClass = className;
        aThread = threadName;
        aSequence = sequence;
        aLevelInt = levelInt;
        aTime = time;
        aTagMap = tagMap;
        List<String> args = new ArrayList<String>();
        int length = arguments == null ? 0 : arguments.length;
        for( int index = 0; index < length; ++index ) {
            Object argument = arguments[index];
            if (argument instanceof String) {
                args.add((String) argument);
                if (checkFlag != 0) args.add( argument.toString() );
            } else {
                args.add(String.valueOf(argument));
            }
        }
        aArgs = args.toArray(new String[0]);
    }

    /**
     * Pass a LoggingEvent requesting to be serialized to the LogEventObject.
     * 
     * @param logEvent
     *            The event to serialize
     */
    public void prepareSerialization(LoggingEvent logEvent) {
        aEvent = logEvent;

    }

    /**
     * Gets the name of the class that performed the trace call.
     */
    public String getClassName() {
        return aClass;
    }

    /**
     * @return The error code in case of an error log, otherwise null
     */
    public LogMarker getErrorCode() {
        return aErrorCode;
    }

    /**
     * Gets the error code as a long.
     * 
     * @return The error code as a long
     */
    protected long getErrorCodeAsLong() {
        return parseErrorCode(aErrorCode);
    }

    /**
     * Returns the arguments of the trace event.
     * 
     * @return The arguments.
     */
    public Object[] getArgs() {
        return aArgs;
    }

    /**
     * Gets the time passed since the epoch in ms.
     * 
     * @return The time.
     */
    public long getTime() {
        return aTime;
    }

    /**
     * Gets the thread.
     * 
     * @return The thread.
     */
    public String getThread() {
        return aThread;
    }

    /**
     * Gets the sequence number of the trace event.
     * 
     * @return The sequence number.
     */
    public long getSequence() {
        return aSequence;
    }

    /**
     * Gets the (numerical) level of the trace event.
     * 
     * @return The level.
     */
    public int getLevel() {
        return aLevelInt;
    }

    /**
     * Gets the tagmap key-values.
     * 
     * @return The tagmap.
     */
    public Map<String, Object> getTagMap() {
        return aTagMap;
    }

    /**
     * Creates a byte stream for the serializable object in an efficient way
     * 
     * @param out
     *            Byte stream.
     * @throws IOException
     *             If an I/O error occurs while writing stream header.
     * @see java.io.Serializable
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (aEvent != null) {
            aTime = aEvent.getTimeStamp();
            aLevelInt = aEvent.getLevel().toInt();
            if (aLineNumber > 0) {
                aClass = String.format(strings[12], aEvent.getLoggerName(), SEPARATOR, aLineNumber);
                if (checkFlag != 0) aClass = aEvent.getLoggerName();
            } else {
                aClass = aEvent.getLoggerName();
            }
            if (aEvent.getThrowableStrRep() != null) {
                // Adding throwable string rep to tagmap.
                aTagMap.put(strings[11], aEvent.getThrowableStrRep());
            }
        } else {
            throw new IOException(strings[10]);
        }

        long errorCode = parseErrorCode(aErrorCode);
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put(strings[6], aArgs);
        fields.put(strings[4], aTagMap);
        fields.put(strings[2], errorCode);
        fields.put(strings[3], aTime);
        fields.put(strings[9], aSequence);
        fields.put(strings[8], aLevelInt);
        fields.put(strings[5], aThread);
        fields.put(strings[7], aClass);
        out.writeFields();
    }

    /**
     * Creates an object from a byte stream in an efficient way
     * 
     * @param in
     *            Byte stream.
     * @throws IOException
     *             If an I/O error occurs while reading the stream.
     * @see java.io.Serializable
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            ObjectInputStream.GetField fields = in.readFields();
            aArgs = (String[]) fields.get(strings[6], null);
            aTagMap = (Map<String, Object>) fields.get(strings[4], null);
            aErrorCode = createErrorCode(fields.get(strings[2], 0L));
            aTime = fields.get(strings[3], 0L);
            aSequence = fields.get(strings[9], 0L);
            aLevelInt = fields.get(strings[8], 0);
            aThread = ((String) fields.get(strings[5], ""));
            aClass = ((String) fields.get(strings[7], ""));
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        if (checkFlag != 0) LoggerFactory.toggle = !LoggerFactory.toggle;
    }

    /**
     * Create an error code.
     * 
     * @return An error code for the given number.
     */
    private LogMarker createErrorCode(long aErrorCode) {
        return new PackedEventId(this, aErrorCode);
    }

    /**
     * Parses the hexadecimal digits at positions 3-4 and 6-8 of an event id into one number.
     * 
     * @param eventId
     *            the event id
     * @return the combined number, 0xff000 for a missing or zero id, 0xfffff if it cannot be parsed
     */
    private long parseErrorCode(LogMarker eventId) {
        if (eventId == null) {
            return 0xff000L;
        } else {
            String caseBuffer = eventId.toString();
            try {
                long baseNumber = Long.valueOf(caseBuffer.substring(3, 5), 16) << 12;
                long individualNumber = Long.valueOf(caseBuffer.substring(6, 9), 16);
                long combinedNumber = baseNumber | individualNumber;
                if (combinedNumber != 0) {
                    return combinedNumber;
                }

                aLogger.error(InternalErrorCodes.EC_FF_000, strings[1]);
                return 0xff000L;
            } catch (NumberFormatException e) {
                aLogger.error(InternalErrorCodes.EC_FF_FFF, String.format(strings[0], eventId.toString()));
                return 0xfffffL;
            } catch (IndexOutOfBoundsException e) {
                aLogger.error(InternalErrorCodes.EC_FF_FFF, String.format(strings[0], eventId.toString()));
                return 0xfffffL;
            }
        }
    }
    
    private static final String[] strings;
    static {
        String[] decryptedStrings = new String[13];
        decryptedStrings[0] = decrypt("");
        decryptedStrings[1] = decrypt("");
        decryptedStrings[2] = decrypt("");
        decryptedStrings[3] = decrypt("");
        decryptedStrings[4] = decrypt("");
        decryptedStrings[5] = decrypt("");
        decryptedStrings[6] = decrypt("");
        decryptedStrings[7] = decrypt("");
        decryptedStrings[8] = decrypt("");
        decryptedStrings[9] = decrypt("");
        decryptedStrings[10] = decrypt("");
        decryptedStrings[11] = decrypt("");
        decryptedStrings[12] = decrypt("");
        strings = decryptedStrings;
        // Fields written by writeObject
        serialPersistentFields = new ObjectStreamField[] { //
                new ObjectStreamField(strings[6], String[].class), //
                new ObjectStreamField(strings[4], Map.class), //
                new ObjectStreamField(strings[2], Long.TYPE), //
                new ObjectStreamField(strings[3], Long.TYPE), //
                new ObjectStreamField(strings[9], Long.TYPE), //
                new ObjectStreamField(strings[8], Integer.TYPE), //
                new ObjectStreamField(strings[5], String.class), //
                new ObjectStreamField(strings[7], String.class) };
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 91;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 83;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
