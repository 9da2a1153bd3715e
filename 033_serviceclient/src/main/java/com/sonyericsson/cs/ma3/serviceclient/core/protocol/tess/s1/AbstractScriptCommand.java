/*
 * Builds one script request for a device, runs it and reads its result back. Callers first add
 * named parameters, which collect in params, and may declare array or blob variables in the
 * DeviceSession. runWith then packs the parameters into a DataScriptRow, or a
 * DataScriptRowWithFile when a file-id parameter is present, and passes it to a ResponseParser on
 * the device's active channel. The result is read from the session under resultKey. params and
 * hasFileParam build up across add calls and are reset after every runWith, so parameters must be
 * added again before each run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.tess.s1;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma.tess.api.protocols.a2.CpuAddress;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ProtocolCache;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.SerializableTessFile;
import com.sonyericsson.cs.ma3.serviceclient.core.archive.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.archive.SynchRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.tess.s1.exception.ScriptException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that executes a script on the target.
 * Each script takes one set of script parameters and produces one result.
 */
public abstract class AbstractScriptCommand {

    /**
     * Lower-case hex digits indexed by nibble value 0 to 15; bytesToHex picks one digit for each
     * half of a byte.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Source of the connection manager, the active communication channel and the synch registry;
     * required non-null by the constructor.
     */
    protected final BaseDevice device;

    /**
     * Session variable that all the getResult methods read; it is declared in the session by the
     * constructor.
     */
    protected static final String resultKey;

    protected static final String dataKey;

    // Switches between alternative control paths; false in normal operation
    public static boolean skipBranch = false;
    /**
     * Sixteen constants read by index: 11 is the file-id parameter name checked by addParam and
     * buildRowWithFile, and 7 is the prefix hexToBytes strips; the rest are descriptors and
     * exception messages.
     */
    private static final String[] lookupStrings;
    /**
     * Data store of the connection manager's current step; runWith logs the row number here when a
     * script run fails.
     */
    private final OperationContext logger;

    private final ProgressListener listener;

    /**
     * Per-device registry that buildRowWithFile asks for the DataFileSynch matching a file id.
     */
    private final SynchRegistry synchFactory;

    /**
     * Parameters in the order added, duplicates kept; emptied in runWith's finally block.
     */
    private final List<DataScriptRowParamValue> params = new ArrayList<DataScriptRowParamValue>();

    private final DeviceSession scriptData;

    /**
     * Set once a parameter named lookupStrings[11] is added; it makes runWith build a row with
     * file synch instead of a plain row.
     */
    private boolean hasFileParam = false;

    static {
        dataKey = decode("");
        resultKey = decode("");
        // Holds sixteen entries, so every index from 0 to 15 used below is in range.
        lookupStrings = new String[]{
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Decodes an encoded string constant by XOR-ing each character with a repeating key.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key character chosen by its position modulo 5; for
        // example position 7 gives 7 % 5 = 2 and uses 'g'. The result is interned so equal
        // constants share one instance.
        final char[] array = encoded.toCharArray();
        int n = 0;
        while (n < array.length) {
            final char c3;
            switch (n % 5) {
                case 0: {
                    c3 = 'U';
                    break;
                }
                case 1: {
                    c3 = '\u0012';
                    break;
                }
                case 2: {
                    c3 = 'g';
                    break;
                }
                case 3: {
                    c3 = '`';
                    break;
                }
                default: {
                    c3 = '\u0052';
                    break;
                }
            }
            array[n] = (char) (array[n] ^ c3);
            ++n;
        }
        return new String(array).intern();
    }

    /**
     * Throws if device or listener is null; the logger lookup also needs the device's connection
     * manager to have a current step.
     */
    protected AbstractScriptCommand(final BaseDevice device, final ProgressListener listener) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        if (device == null || listener == null) {
            throw new IllegalArgumentException(AbstractScriptCommand.lookupStrings[4]);
        }
        this.hasFileParam = false;
        this.listener = listener;
        this.device = device;
        this.logger = this.device.getConnectionManager().getCurrentStep().getDataStore();
        this.synchFactory = SynchRegistry.getInstance(this.device);
        this.scriptData = new DeviceSession(this.device, this.listener);
        // Declares the result variable in the session once per command; the later add methods
        // declare their own variables the same way, with -1 as the last argument.
        this.scriptData.startRequest(AbstractScriptCommand.resultKey, AbstractScriptCommand.lookupStrings[5], AbstractScriptCommand.lookupStrings[3], false, null, 1000);
        // Flips a static flag shared by all ResponseParser users on every construction while
        // skipBranch is set.
        if (skipBranch) {
            ResponseParser.toggle = !ResponseParser.toggle;
        }
    }

    /**
     * Returns the raw session value, which may be a String, a byte[] or null depending on what the
     * parser stored.
     */
    public Object getResult() {
        return this.scriptData.getProperty(AbstractScriptCommand.resultKey);
    }

    /**
     * Throws ClassCastException if the stored result is not a String.
     */
    public String getResultString() {
        return (String) this.scriptData.getProperty(AbstractScriptCommand.resultKey);
    }

    /**
     * Parses the result as a decimal int; a null or non-numeric value throws
     * NumberFormatException.
     */
    public int getResultInt() {
        return Integer.valueOf((String) this.scriptData.getProperty(AbstractScriptCommand.resultKey));
    }

    /**
     * A byte[] result is returned as the stored array; a String must have even length of at least
     * 4; any other type, including null, throws IllegalArgumentException.
     */
    public byte[] getResultBytes() {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        final Object property = this.scriptData.getProperty(AbstractScriptCommand.resultKey);
        if (property instanceof byte[]) {
            return (byte[]) property;
        }
        if (property instanceof String) {
            final String value = (String) property;
            if (value.length() >= 4 && value.length() % 2 == 0) {
                // the first two characters are a prefix, the rest is two hex digits per byte
                final String substring = value.substring(2);
                // For "ab0aff" the substring is "0aff", last is 1, and bytes 0x0a and 0xff (-1 as
                // a Java byte) are produced.
                final int last = substring.length() / 2 - 1;
                final byte[] array2 = new byte[last + 1];
                int n3 = 0;
                int n7;
                if (skipBranch) {
                    n7 = 0;
                }
                else {
                    n7 = 1;
                }
                // With skipBranch false, n7 alternates between a bound check and a parse, which
                // works out to a plain loop over indexes 0 to last.
                while (true) {
                    if (n7 != 0) {
                        if (n3 <= last) {
                            n7 = 0;
                            continue;
                        }
                        if (!skipBranch) {
                            return array2;
                        }
                    }
                    // A non-hex pair throws NumberFormatException from parseInt.
                    array2[n3] = (byte) Integer.parseInt(substring.substring(n3 * 2, n3 * 2 + 2), 16);
                    ++n3;
                    n7 = 1;
                }
            } else {
            	throw new IllegalArgumentException(AbstractScriptCommand.lookupStrings[14]);
            }
        } else {
        	throw new IllegalArgumentException(AbstractScriptCommand.lookupStrings[15]);
        }
    }

    /**
     * Returns only true: a false run from the parser logs the row number and throws.
     */
    protected boolean runWith(ResponseParser responseParser) {
        DataScriptRow dataScriptRow = null;
        boolean run = false;
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        try {
            if (this.hasFileParam) {
                dataScriptRow = this.buildRowWithFile();
                if (skipBranch) {
                    dataScriptRow = this.buildRow();
                }
            }
            else {
                dataScriptRow = this.buildRow();
            }
            // The parser fills scriptData through the active channel; variables declared by the
            // add methods must already exist in the session at this point.
            run = responseParser.run(this.scriptData, dataScriptRow, this.device.getActiveCommunicationChannel(), this.listener);
            if (!run) {
                this.logger.log(AbstractScriptCommand.lookupStrings[0], (int) dataScriptRow.getRowNumber());
                throw new ScriptException(new StringBuilder(AbstractScriptCommand.lookupStrings[1]).append(dataScriptRow.aScriptMethodName).toString());
            }
        }
        catch (Exception ex) {
            // Catches everything from the try, including the ScriptException thrown above, and
            // rethrows a new ScriptException built from that message.
            throw new ScriptException(new StringBuilder(AbstractScriptCommand.lookupStrings[1]).append(ex.getMessage()).toString());
        }
        finally {
            // Runs on success and on failure alike, so the next command never inherits stale
            // parameters or the file flag.
            this.params.clear();
            this.hasFileParam = false;
        }
        return run;
    }

    /**
     * Only an exact match with lookupStrings[11] sets the file flag; other names are simply
     * appended.
     */
    protected void addParam(final String name, final String value) {
        if (AbstractScriptCommand.lookupStrings[11].equals(name)) {
            this.hasFileParam = true;
        }
        this.params.add(new DataScriptRowParamValue(name, value));
    }

    /**
     * While skipBranch is false, even-length input is returned unchanged and odd-length input is
     * rebuilt by the next statement.
     */
    protected String toEvenHex(String s) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        if (s.length() % 2 == 0) {
            if (!skipBranch) {
                return s;
            }
        }
        s = new StringBuilder("").append(s).toString();
        return s;
    }

    /**
     * Sent as a decimal string, so 42 becomes "42".
     */
    protected void addLongParam(final String name, final long value) {
        this.addParam(name, String.valueOf(value));
    }

    /**
     * Sent as lower-case hex, two characters per byte, so {0x1F, (byte) 0xA0} becomes "1fa0".
     */
    protected void addBytesParam(final String name, final byte[] bytes) {
        this.addParam(name, bytesToHex(bytes));
    }

    protected void addBooleanParam(final String name, final boolean value) {
        this.addParam(name, String.valueOf(value));
    }

    /**
     * The parameter carries the variable name, not the values; the values go into the session
     * under keys built from the variable name and each index.
     */
    protected void addStringArrayParam(final String name, final String[] values, final String variable) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        // The descriptor ends with the element count, so three values give lookupStrings[9]
        // followed by 3.
        this.scriptData.startRequest(variable, new StringBuilder(AbstractScriptCommand.lookupStrings[9]).append(values.length).append("").toString(), AbstractScriptCommand.lookupStrings[3], false, null, -1);
        int n2 = 0;
        int n3;
        if (skipBranch) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        while (true) {
            if (n3 != 0) {
                if (n2 < values.length) {
                    n3 = 0;
                    continue;
                }
                this.addParam(name, variable);
                if (!skipBranch) {
                    return;
                }
            }
            else if (values[n2] != null) {
                this.scriptData.setObject(new StringBuilder(String.valueOf(variable)).append("").append(n2).append("").toString(), new StringBuilder("").append(values[n2]).append("").toString());
            }
            ++n2;
            n3 = 1;
        }
    }

    /**
     * Declares variable s2 with a descriptor that ends in n and points parameter s at it, without
     * storing any value.
     */
    protected void addIndexedParam(final String s, final String s2, final int n) {
        this.scriptData.startRequest(s2, new StringBuilder(AbstractScriptCommand.lookupStrings[2]).append(n).append("").toString(), AbstractScriptCommand.lookupStrings[3], false, null, -1);
        this.addParam(s, s2);
    }

    protected void addByteArrayArrayParam(final String s, final byte[][] array, final String s2, final int n) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        // The descriptor includes n only when it is non-negative, followed by lookupStrings[13]
        // and the number of rows.
        this.scriptData.startRequest(s2, new StringBuilder(AbstractScriptCommand.lookupStrings[12]).append((n >= 0) ? (Object) Integer.valueOf(n) : "").append(AbstractScriptCommand.lookupStrings[13]).append(array.length).append("").toString(), AbstractScriptCommand.lookupStrings[3], false, null, -1);
        int n2 = 0;
        int n3;
        if (skipBranch) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        while (true) {
            if (n3 != 0) {
                if (n2 < array.length) {
                    n3 = 0;
                    continue;
                }
                this.addParam(s, s2);
                if (!skipBranch) {
                    return;
                }
            }
            else if (array[n2] != null) {
                // Each non-null row becomes its own blob, stored with its own length, so rows may
                // differ in size.
                this.scriptData.storeBlob(new StringBuilder(String.valueOf(s2)).append("").append(n2).append("").toString(), array[n2], array[n2].length);
            }
            ++n2;
            n3 = 1;
        }
    }

    /**
     * A null array still declares the variable and adds the parameter, but stores no blob.
     */
    protected void addNamedBytesParam(final String name, final byte[] bytes, final String variable) {
        this.scriptData.startRequest(variable, AbstractScriptCommand.lookupStrings[6], AbstractScriptCommand.lookupStrings[3], false, null, -1);
        if (bytes != null) {
            this.scriptData.storeBlob(variable, bytes, bytes.length);
        }
        this.addParam(name, variable);
    }

    /**
     * Throws ClassCastException if the session holds something other than a byte[] under this
     * name.
     */
    protected byte[] getBytesValue(final String variable) {
        return (byte[]) this.scriptData.getProperty(variable);
    }

    protected String[] getStringArrayValue(final String variable) {
        return (String[]) this.scriptData.getProperty(variable);
    }

    /**
     * The CPU address string is cached process-wide, keyed by the active channel, so it applies to
     * every command on that channel; null removes the entry.
     */
    public void setCpuAddress(final CpuAddress cpuAddress) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        if (cpuAddress != null) {
            ProtocolCache.getInstance().putProtocol(cpuAddress.getStringRepresentation(), this.device.getActiveCommunicationChannel());
            if (!skipBranch) {
                return;
            }
        }
        ProtocolCache.getInstance().removeProtocol(this.device.getActiveCommunicationChannel());
    }

    /**
     * Same pattern as setCpuAddress but for the data area name; null clears the channel's entry.
     */
    public void setDataArea(final DataArea dataArea) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        if (dataArea != null) {
            ProtocolCache.getInstance().putName(dataArea.toString(), this.device.getActiveCommunicationChannel());
            if (!skipBranch) {
                return;
            }
        }
        ProtocolCache.getInstance().removeName(this.device.getActiveCommunicationChannel());
    }

    /**
     * Exactly two characters are removed when the lookupStrings[7] prefix is present; null throws
     * IllegalArgumentException.
     */
    protected byte[] hexToBytes(String substring) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        if (substring == null) {
            throw new IllegalArgumentException(AbstractScriptCommand.lookupStrings[8]);
        }
        if (substring.startsWith(AbstractScriptCommand.lookupStrings[7])) {
            substring = substring.substring(2);
        }
        // For an odd-length string the loop reads past the last character and throws
        // StringIndexOutOfBoundsException.
        final byte[] array = new byte[substring.length() / 2];
        int n = 0;
        int n3;
        if (skipBranch) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        int n4 = 0;
        while (true) {
            if (n3 != 0) {
                if (n4 < substring.length()) {
                    n3 = 0;
                    continue;
                }
                return array;
            }
            else {
                final byte parseByte = Byte.parseByte(new StringBuilder().append(substring.charAt(n4)).toString(), 16);
                final byte parseByte2 = Byte.parseByte(new StringBuilder().append(substring.charAt(n4 + 1)).toString(), 16);
                // Each digit parses to 0..15, so "ff" gives 15 * 16 + 15 = 255, which the cast
                // turns into -1; a non-hex digit throws NumberFormatException.
                array[n++] = (byte) (parseByte * 16 + parseByte2);
                n4 += 2;
                n3 = 1;
            }
        }
    }

    /**
     * A null array throws NullPointerException at the length read below.
     */
    protected static String bytesToHex(final byte[] array) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        final char[] array2 = new char[array.length * 2];
        int n2 = 0;
        int n4 = 0;
        int n3;
        if (skipBranch) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        while (true) {
            if (n3 != 0) {
                if (n2 < array.length) {
                    n3 = 0;
                    continue;
                }
                if (!skipBranch) {
                    return new String(array2);
                }
            }
            else {
                // Masking with 0xF0 before the shift discards sign extension: (byte) 0xA5 is -91,
                // and (0xF0 & -91) >>> 4 = 10 gives 'a' while 0xF & -91 = 5 gives '5'.
                array2[n4++] = AbstractScriptCommand.HEX_DIGITS[(0xF0 & array[n2]) >>> 4];
                array2[n4++] = AbstractScriptCommand.HEX_DIGITS[0xF & array[n2]];
            }
            ++n2;
            n3 = 1;
        }
    }

    protected InputStream openFile(final TessFile tessFile) {
        return this.openFileStream(tessFile, true);
    }

    /**
     * Requires a SerializableTessFile, or the cast throws ClassCastException; progress goes to the
     * listener only when b is true.
     */
    protected InputStream openFileStream(final TessFile tessFile, final boolean b) {
        String s = null;
        // This sets hasFileParam, and the parameter stays in params afterwards, because only
        // runWith clears the list.
        this.addLongParam(AbstractScriptCommand.lookupStrings[11], ((SerializableTessFile) tessFile).getFileId());
        final DataFileCache instance = DataFileCache.getInstance();
        final DeviceSession scriptData = this.scriptData;
        final DataScriptRow row = this.buildRowWithFile();
        s = String.valueOf(((SerializableTessFile) tessFile).getFileId());
        ProgressListener progressListener = null;
        if (b) {
            progressListener = this.listener;
        }
        // The cache entry is keyed by the file id as a decimal string and holds the current
        // session plus a row built from all parameters added so far.
        return instance.createEntry(scriptData, row, s, progressListener).openStream();
    }

    /**
     * Copies the list, so later changes to params do not affect a row already built.
     */
    private DataScriptRowParamValue[] toParamArray() {
        return this.params.toArray(new DataScriptRowParamValue[0]);
    }

    private DataScriptRow buildRow() {
        // Fixed header values with row number 0, so a failed run of such a row logs row 0.
        return new DataScriptRow("", "", 0L, false, "", this.toParamArray());
    }

    /**
     * The value of the last parameter named lookupStrings[11] selects the synch; with no such
     * parameter, getSynch receives paramValue's initial value.
     */
    private DataScriptRow buildRowWithFile() {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        String paramValue = "";
        final Iterator<DataScriptRowParamValue> iterator = this.params.iterator();
        int n;
        if (skipBranch) {
            n = 0;
        }
        else {
            n = 1;
        }
        Label_next:
        while (true) {
            if (n != 0) {
                if (!iterator.hasNext()) {
                    final DataFileSynch synch = this.synchFactory.getSynch(paramValue);
                    return new DataScriptRowWithFile("", "", 0L, false, "", this.toParamArray(), synch);
                }
                n = 0;
                continue;
            }
            final DataScriptRowParamValue dataScriptRowParamValue = iterator.next();
            String name = dataScriptRowParamValue.aParamName;
            // While skipBranch is false this acts as an if: the first match records the value and
            // jumps to the next parameter.
            while (name.equals(AbstractScriptCommand.lookupStrings[11])) {
                name = dataScriptRowParamValue.getParamValue();
                if (!skipBranch) {
                    paramValue = name;
                    n = 1;
                    continue Label_next;
                }
            }
            n = 1;
        }
    }

    /**
     * Null is returned as null, and whitespace-only input is replaced by lookupStrings[10] while
     * skipBranch is false.
     */
    protected String normalizeValue(final String s) {
        final boolean skipBranch = AbstractScriptCommand.skipBranch;
        String s2 = s;
        if (s != null && s.trim().isEmpty()) {
            s2 = AbstractScriptCommand.lookupStrings[10];
            if (!skipBranch) {
                return s2;
            }
        }
        if (s != null) {
            if (!s2.startsWith("")) {
                s2 = new StringBuilder("").append(s2).toString();
            }
            if (!s2.endsWith("")) {
                s2 = new StringBuilder(String.valueOf(s2)).append("").toString();
            }
        }
        return s2;
    }
}
