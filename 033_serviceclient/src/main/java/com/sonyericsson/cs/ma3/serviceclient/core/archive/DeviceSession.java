/*
 * Gives scripts a session bound to one device. The constructor builds an Interpreter from the
 * scope of the device's current step. storeBlob, setStringArray, setObject and startRequest write
 * through ParameterResolver against that interpreter, log every returned diagnostic through
 * applyParameters and report success as a boolean; the first three also record the value in a
 * local properties map. sendMessage routes incoming payloads by file name into the current step's
 * OperationContext, and reportProgress and showInfoMessage forward to the progress listener and
 * the device's service UI. Nesting depth lives in a static per-thread counter shared by every
 * session on a thread, and many other ClientSession methods log an error code and throw
 * IllegalStateException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.archive;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.command.Command;
import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.expression.Diagnostic;
import com.sonyericsson.cs.ma3.expression.ParameterResolver;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.frame.ByteArrayStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.state.StateHolder;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DeviceSession implements ClientSession {

    /**
     * Receives every value passed to reportProgress; it is set once in the constructor.
     */
    private final ProgressListener callback;
    /**
     * Holds the commands added through addCommand, in insertion order and with duplicates kept;
     * getCommands and removeCommand read and change it.
     */
    private final ArrayList<Command> listeners;
    private final BaseDevice device;
    /**
     * Last value written per location by storeBlob, setStringArray or setObject, filled before the
     * resolver runs so getProperty returns it even when the write failed.
     */
    private final Map<String, Object> properties = new HashMap<>();
    private static Logger logger = LoggerFactory.getLogger();
    private final Interpreter context;
    private final long sessionId;
    /**
     * Source of session ids: each construction takes the current value and then bumps it, so the
     * first session gets 1 and the second gets 2.
     */
    private static long instanceCounter = 1;

    /**
     * The device's connection manager must already have a current step, because its scope is read
     * here once; the interpreter stays bound to that scope for the whole session, unlike
     * getConnection, which looks up the current step on every call.
     */
    public DeviceSession(BaseDevice device, ProgressListener callback) {
        this.device = device;
        this.listeners = new ArrayList<>();
        this.callback = callback;
        sessionId = instanceCounter++;

        context = new Interpreter(device.getConnectionManager().getCurrentStep().getScope(), null);
    }

    /**
     * Reads, decrements and writes back the calling thread's depth; because callDepth is static,
     * the count is shared by all sessions on that thread, so each increaseNestingDepth needs a
     * matching call here.
     */
    @Override
    public void decreaseNestingDepth() {
        int i = callDepth.get();
        i--;
        callDepth.set(i);
    }

    @Override
    public String getName() {
        logger.error(ErrorCodes.EC_A3_09B, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void setValue(String name, Object value) {
        logger.error(ErrorCodes.EC_A3_0A8, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Logs each diagnostic as an error with one code and a fixed prefix; a null or empty array
     * logs nothing. Callers pass the statuses on success as well as on failure, so diagnostics
     * inside a successful result are logged too.
     */
    @Override
    public void applyParameters(Diagnostic[] parameters) {
        if (null != parameters && parameters.length > 0) {
            for (Diagnostic parameter : parameters) {
                String message = strings[9] + parameter.getMessage();
                logger.error(ErrorCodes.EC_A3_0A2, message);
            }
        }
    }

    @Override
    public Object getValue(String name) {
        logger.error(ErrorCodes.EC_A3_090, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public String[] getOutputs() {
        logger.error(ErrorCodes.EC_A3_0A1, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Builds a log context from the calling thread's nesting depth and this session's id, both as
     * decimal strings; depth 2 and session 5 give "2" and "5".
     */
    public LogContext getContext() {
        return new LogContext(Integer.toString(getNestingDepth()), true).withValue(
                Long.toString(sessionId));
    }

    @Override
    public Hashtable<String, Object> getValues() {
        logger.error(ErrorCodes.EC_A3_091, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public boolean isAborted() {
        logger.error(ErrorCodes.EC_A3_0A4, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public BaseDevice getDevice() {
        return this.device;
    }

    /**
     * Returns true only when the resolver's result has no failure. The blob is turned into text
     * with the platform default charset only for the debug line; the bytes themselves go to the
     * map and the resolver unchanged.
     */
    @Override
    public boolean storeBlob(String location, byte[] blob, int comId) {
        properties.put(location, blob);
        logger.debug(strings[3] + location + strings[4] + new String(blob) + strings[6] + comId);
        Result result = ParameterResolver.setByteArray(context, location, blob, comId, false);
        if (result.hasFailure()) {
            applyParameters(result.getStatuses());
            return false;
        } else {
            applyParameters(result.getStatuses());
            return true;
        }
    }

    @Override
    public boolean setStringArray(String location, String[] values) {
        // Joins the values for the debug line with a separator after each item, so two values give
        // a, separator, b, separator. A null array adds nothing to the line and is still stored in
        // the map as null.
        StringBuilder sb = new StringBuilder();
        if (null != values) {
            for (String string : values) {
                sb.append(string + strings[5]);
            }
        }
        logger.debug(strings[3] + location + strings[4] + sb.toString());
        properties.put(location, values);

        // Success is reported as true only when the result has no failure; statuses are logged in
        // both branches.
        Result result = ParameterResolver.setStringArray(context, location, values, false);
        if (result.hasFailure()) {
            applyParameters(result.getStatuses());
            return false;
        } else {
            applyParameters(result.getStatuses());
            return true;
        }

    }

    @Override
    public byte[] getBytes(String location) {
        logger.error(ErrorCodes.EC_A3_094, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public Interpreter getResult() {
        return this.context;
    }

    @Override
    public long getTimestamp() {
        logger.error(ErrorCodes.EC_A3_09D, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Same pattern as storeBlob, except that the value is assigned as a plain object.
     */
    @Override
    public boolean setObject(String location, Object value) {
        logger.debug(strings[3] + location + strings[4] + value);
        properties.put(location, value);

        // Any exception thrown while assigning is caught, logged at debug level with its message,
        // and turned into a false return; the map entry written above stays in place.
        try {
            Result result = ParameterResolver.assignValue(context, context, location, value, false);
            if (result.hasFailure()) {
                applyParameters(result.getStatuses());
                return false;
            } else {
                applyParameters(result.getStatuses());
                return true;
            }
        } catch (Exception e) {
            logger.debug(strings[2] + e.getMessage());
        }
        return false;
    }

    @Override
    public StateHolder getListenerAt(int i) {
        logger.error(ErrorCodes.EC_A3_099, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public ByteArrayStore getStatus() {
        logger.error(ErrorCodes.EC_A3_098, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void flush() {
        logger.error(ErrorCodes.EC_A3_088, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public Interpreter getSettings() {
        logger.error(ErrorCodes.EC_A3_09E, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Accepts and discards the error text.
     */
    @Override
    public void setLastError(String error) {
    }

    @Override
    public void setOutput(String value, int index) {
        logger.error(ErrorCodes.EC_A3_0AF, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Accepts and discards the flag.
     */
    @Override
    public void setStopped(boolean stopped) {
    }

    @Override
    public void removeValue(String key) {
        logger.error(ErrorCodes.EC_A3_08B, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public boolean containsKey(String key) {
        logger.error(ErrorCodes.EC_A3_089, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void setBytes(String name, byte[] bytes) {
        logger.error(ErrorCodes.EC_A3_085, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Appends without checking for an existing equal command, so the same command can be listed
     * twice.
     */
    @Override
    public void addCommand(Command command) {
        listeners.add(command);
    }

    @Override
    public String getArgument(int index) {
        logger.error(ErrorCodes.EC_A3_0A0, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Forwards the text to the service UI that the factory singleton returns for this device.
     */
    @Override
    public void showInfoMessage(String message) {
        ServiceUiFactory.getInstance().getServiceUI(device).addLogText(message);
    }

    @Override
    public boolean removeProperty(String name) {
        logger.error(ErrorCodes.EC_A3_08C, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Fetches the current step's data store on each call. commandOrResponse picks the type label
     * for the debug line and is inverted when the software info entry is chosen.
     */
    @Override
    public void sendMessage(String file, int target, String payload, boolean commandOrResponse) {
        // When DebugFlags.enabled is 0, the method returns right after the first branch whose file
        // name matches. Any other value lets control continue into the remaining comparisons.
        int i = DebugFlags.enabled;
        OperationContext connection = device.getConnectionManager().getCurrentStep().getDataStore();
        String typeStr = commandOrResponse ? strings[17] : strings[13];

        logger.debug(String.format(strings[22], file, target, typeStr, payload));
        // A null file name is logged and ignored, which also keeps the equals calls below from
        // being made on null.
        if (file == null) {
            logger.debug(strings[21]);
            return;
        }

        // File names are compared exactly, case included, against fixed table entries.
        if (file.equals(strings[15])) {
            connection.setIMEI(payload);
            if (0 == i) {
                return;
            }
        }

        if (file.equals(strings[19])) {
            connection.setModel(payload);
            if (0 == i) {
                return;
            }
        }

        // The software number and version go to the entry selected by target and the inverted
        // direction flag.
        if (file.equals(strings[16])) {
            connection.getSoftwareInfo(target, !commandOrResponse).setSwNumber(payload);
            if (0 == i) {
                return;
            }
        }

        if (file.equals(strings[18])) {
            connection.getSoftwareInfo(target, !commandOrResponse).setSwVersion(payload);
            if (0 == i) {
                return;
            }
        }

        // The auxiliary entries always use index 1, whatever target is.
        if (file.equals(strings[23])) {
            connection.getAuxiliarySoftwareInfo(1, !commandOrResponse).setSwNumber(payload);
            if (0 == i) {
                return;
            }
        }

        if (file.equals(strings[14])) {
            connection.getAuxiliarySoftwareInfo(1, !commandOrResponse).setSwVersion(payload);
            if (0 == i) {
                return;
            }
        }

        // This is the last comparison, so no early return is needed after it.
        if (file.equals(strings[20])) {
            connection.addOtherInformation(payload);
        }
    }

    /**
     * Counterpart of decreaseNestingDepth on the same per-thread value; the new depth shows up in
     * getContext and getNestingDepth on this thread.
     */
    @Override
    public void increaseNestingDepth() {
        int i = callDepth.get();
        i++;
        callDepth.set(i);

    }

    @Override
    public void setArguments(String[] arguments) {
        logger.error(ErrorCodes.EC_A3_0AE, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void pushState(StateHolder state) {
        logger.error(ErrorCodes.EC_A3_086, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public boolean isEnabled() {
        logger.error(ErrorCodes.EC_A3_0A3, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public long getScriptId() {
        logger.error(ErrorCodes.EC_A3_096, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public long getScriptVersion() {
        logger.error(ErrorCodes.EC_A3_097, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void pushIndex(int index) {
        logger.error(ErrorCodes.EC_A3_084, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void setEnabled(boolean enable) {
        logger.error(ErrorCodes.EC_A3_0AA, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Runs nothing itself. It passes the name and arguments to
     * ParameterResolver.resolveTypedArguments against the session's interpreter and returns that
     * result unchanged.
     */
    @Override
    public Result executeScript(String name, String[] args) {
        return ParameterResolver.resolveTypedArguments(context, name, args, false);
    }

    @Override
    public int popIndex() {
        logger.error(ErrorCodes.EC_A3_0A5, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void setBlob(String name, byte[] bytes) {
        logger.error(ErrorCodes.EC_A3_0AB, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Copies the list into a fresh array in insertion order, so changes to the returned array do
     * not reach the session.
     */
    @Override
    public Command[] getCommands() {
        Command[] cmds = new Command[0];
        return listeners.toArray(cmds);
    }

    @Override
    public void putProperty(String key, String value) {
        logger.error(ErrorCodes.EC_A3_0AC, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Removes only the first command equal to the argument; a command that is not present leaves
     * the list unchanged.
     */
    @Override
    public void removeCommand(Command command) {
        listeners.remove(command);
    }

    @Override
    public void createOutputs(int size) {
        logger.error(ErrorCodes.EC_A3_0A7, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void setNextRow(int pendingRow) {
        logger.error(ErrorCodes.EC_A3_0AD, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Passes the value unchanged to the listener given at construction.
     */
    @Override
    public void reportProgress(int progress) {
        callback.onProgress(progress);
    }

    /**
     * Returns the last value stored for the key by the setters, or null when nothing was stored or
     * null itself was stored.
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public Enumeration<String> propertyNames() {
        logger.error(ErrorCodes.EC_A3_08E, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public StateHolder popState() {
        logger.error(ErrorCodes.EC_A3_0A6, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public int getScriptType() {
        logger.error(ErrorCodes.EC_A3_09C, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public int getNestingDepth() {
        return callDepth.get();
    }

    /**
     * Resolved afresh on each call, so it follows changes to the current step.
     */
    @Override
    public OperationContext getConnection() {
        return device.getConnectionManager().getCurrentStep().getDataStore();
    }

    /**
     * The type string is mapped through toLevel before registration, and the payload and priority
     * pass through unchanged; the method returns true only when the result has no failure.
     */
    @Override
    public boolean startRequest(String location, String domain, String type, boolean responseNeeded, Object payload, int priority) {
        logger.debug(strings[7] + location + strings[8]);
        Result result = ParameterResolver.registerMember(context, context, location, domain, toLevel(type), responseNeeded, payload, priority, false);
        if (result.hasFailure()) {
            applyParameters(result.getStatuses());
            return false;
        } else {
            applyParameters(result.getStatuses());
            return true;
        }
    }

    @Override
    public Enumeration<String> getNames() {
        logger.error(ErrorCodes.EC_A3_08F, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * A case-insensitive match against three names gives 3, 2 or 1. Any other type also yields 1,
     * the same level as the third name. A null type throws NullPointerException at the first
     * comparison.
     */
    protected int toLevel(String type) {
        if (type.equalsIgnoreCase(strings[11])) {
            return 3;
        }
        if (type.equalsIgnoreCase(strings[12])) {
            return 2;
        }
        if (type.equalsIgnoreCase(strings[10])) {
            return 1;
        }
        return 1;
    }

    @Override
    public int getCurrentRow() {
        logger.error(ErrorCodes.EC_A3_093, strings[1]);
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Static, so there is one counter per thread across every DeviceSession; getNestingDepth and
     * both depth methods go through it.
     */
    protected static final ThreadLocal<Integer> callDepth = new ThreadLocalCounter();

    /**
     * Message texts looked up by fixed positions throughout the class; index 0 feeds every
     * IllegalStateException and index 1 the matching error log.
     */
    private static final String[] strings;

    // Decodes the obfuscated message texts.
    static {
        // tmp has 24 entries, covering the highest index used, 23. Each character is XORed with
        // one of five values chosen by its position modulo 5, so position 7 falls in case 2 and is
        // XORed with 18. The result keeps the same order and length, and each string is interned.
        String[] tmp = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "" };
        String[] strArr = new String[tmp.length];
        for (int index = 0; index < tmp.length; index++) {
            char[] cstr = tmp[index].toCharArray();
            for (int i = 0; i < cstr.length; i++) {
                switch (i % 5) {
                case 0: {
                    cstr[i] = (char) (cstr[i] ^ 1);
                    break;
                }
                case 1: {
                    cstr[i] = (char) (cstr[i] ^ 74);
                    break;
                }
                case 2: {
                    cstr[i] = (char) (cstr[i] ^ 18);
                    break;
                }
                case 3: {
                    cstr[i] = (char) (cstr[i] ^ 80);
                    break;
                }
                default: {
                    cstr[i] = (char) (cstr[i] ^ 82);
                }
                }
            }
            strArr[index] = new String(cstr).intern();
        }

        strings = strArr;
    }

}
