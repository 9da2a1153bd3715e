/*
 * Stores each name from a script row's names list in the client session, either as a file entry
 * built from the data file cache or as the plain string value at the same position in the values
 * list. execute parses both lists, then for each name asks matchesFilter, through
 * resolveContentType and the session's interpreter, whether the value is empty and the type
 * resolves to a resource node. If it does, loadEntry wraps a new cache entry in a ScriptRowEntry.
 * The progress listener is kept in a field during execute so that loadEntry can reach it, and the
 * static verbose flag changes both steps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync.data.file.entry;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.params.DataFileParameters;
import com.sonyericsson.cs.ma3.model.type.TypeLookupException;
import com.sonyericsson.cs.ma3.core.expression.value.model.ResourceValue;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.engine.command.Interpreter;
import com.sonyericsson.cs.ma3.model.type.node.reference.TypeReference;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.data.ConfigFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.ScriptRowHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.util.Vector;

/**
 * The data file handler.
 * <p/>
 * Stores the named values of a script row in the client session.
 */
public class DataFileHandler extends ScriptRowHandler {

    /**
     * Text constants built once by the static block below: index 0 is the type marker that
     * resolveContentType returns and matchesFilter expects, index 1 a further value treated as
     * empty, and indexes 2 to 4 the prefixes of execute's log messages.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each encoded entry is decoded into the same index, so the order of the encoded array
        // fixes what every index means.
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        TEXTS = decoded;
    }

    /**
     * Assigned in the static block at the end of the class; static initializers run in source
     * order, so TEXTS is already filled when the logger is set.
     */
    private static Logger logger;

    /**
     * Set at the start of every execute call and read by loadEntry, which hands it to the cache
     * when creating an entry.
     */
    private ProgressListener progressListener;

    private DataFileParameters parameters;

    /**
     * Public switch. When true, execute flips ConfigFlags.toggle once per call, and loadEntry
     * reports false even after storing an entry, so execute then stores the plain value under that
     * name instead.
     */
    public static boolean verbose;

    /**
     * XOR-decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses the key for position 2, which is 71; running the method twice returns
        // the input. The result is interned, so equal decoded texts are the same object, which the
        // reference comparison in matchesFilter relies on.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean execute(ClientSession session, final DataScriptRow row, final GenericCommunicationChannel channel,
            final ProgressListener pl) {
        // Read once so the toggle below reflects the flag as it stood when the call began.
        boolean verboseMode = verbose;
        this.progressListener = pl;
        this.parameters = new DataFileParameters(row.aScriptRowParameters);
        ParserLogger.logResult(logger, this, this.parameters);
        // parse the names list
        Vector<String> names = new Vector<String>();
        // A parse failure in either list logs and returns false before anything is stored in the
        // session.
        if (!parseList(this.parameters.getNames(), names)) {
            ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0F2, this, TEXTS[2] + this.parameters.getNames());
            return false;
        }
        // parse the values list
        Vector<String> values = new Vector<String>();
        if (!parseList(this.parameters.getValues(), values)) {
            ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0F3, this, TEXTS[4] + this.parameters.getValues());
            return false;
        }
        if (verboseMode) {
            ConfigFlags.toggle = !ConfigFlags.toggle;
        }
        // Names drive the loop and are paired with values by position: with three names and two
        // values the third name gets null, and surplus values are ignored. The first name that
        // cannot be stored stops the loop with false, and earlier names stay set in the session.
        for (int index = 0; index < names.size(); index++) {
            String value = null;
            if (values.size() > index) {
                value = values.get(index);
            }
            boolean added = false;
            // The type is resolved from the whole names parameter rather than from the current
            // name, so between iterations only the value changes the outcome.
            if (matchesFilter(value, session.getResult(), this.parameters.getNames())) {
                // add as file entry
                added = loadEntry(session, row, names, index);
            }
            if (!added) {
                // add as normal value
                added = session.setObject(names.get(index), (Object) value);
            }
            if (!added) {
                ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0F0, this, TEXTS[3]);
                return false;
            }
        }
        ParserLogger.logEntry(logger, this);
        return true;
    }

    /**
     * True if the value is empty and the named type resolves to a file data type.
     *
     * @param value The value.
     * @param attachedBody The body the value is attached to.
     * @param contentType The datatype content type.
     * @return True if the value should be loaded as a file entry
     */
    private boolean matchesFilter(String value, Interpreter attachedBody, String contentType) {
        // A null value counts as empty; the other two cases compare by reference, so they match
        // the interned empty literal and the interned text at index 1.
        return resolveContentType(contentType, attachedBody).equals(TEXTS[0]) &&
                (value == null || value == "" || value == TEXTS[1]);
    }

    /**
     * Creates a new cache entry for the row and stores it under the name at index; returns false
     * when the cache gives null, so execute can fall back to the plain value.
     */
    private boolean loadEntry(ClientSession session, DataScriptRow row, Vector<String> names, int index) {
        FileEntry file = DataFileCache.getInstance().createEntry(session, row, null, this.progressListener);
        boolean set;
        if (file != null) {
            String name = file.getName();
            // The entry's size is taken from the cache entry's id and its mode from getSize, where
            // the int cast keeps only the low 32 bits of that long.
            long size = file.getId();
            String format = file.getVersionName();
            int type = (int) file.getSize();
            DataFileProperty[] properties = file.getProperties();
            set = session.setObject(names.get(index), new ScriptRowEntry(this, name, size, properties, type, format,
                    file));
            if (!verbose) {
                return set;
            }
        }
        set = false;
        return set;
    }

    /**
     * Resolves the type of a DataFile node.
     *
     * @param name The DataFile node name
     * @param attachedBody The attached body that contains the node.
     * @return The resolved type marker, or an empty string
     */
    public static String resolveContentType(String name, Interpreter attachedBody) {
        // Stays empty unless the found node, after dereferencing, is a ResourceValue.
        String result = "";
        try {
            String contentTypeIdentifier = name;
            if (contentTypeIdentifier.indexOf("") > -1 && contentTypeIdentifier.endsWith(String.valueOf(""))) {
                contentTypeIdentifier = contentTypeIdentifier.substring(0,
                        contentTypeIdentifier.indexOf(""));
            }
            // A null attachedBody throws NullPointerException here, and a null name already does
            // so at the indexOf call; both are caught below and yield the empty string.
            ValueNode contentType = attachedBody.find(contentTypeIdentifier);
            if (contentType instanceof TypeReference) {
                try {
                    // A type reference is replaced by a fresh instance of its class so that the
                    // instanceof test judges the referenced type; if instantiation fails, the
                    // reference itself is tested.
                    contentType = (ValueNode) ((TypeReference) contentType).getTypeClass().newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // keep the reference when its type cannot be instantiated
                }
            }
            result = contentType instanceof ResourceValue ? TEXTS[0] : "";
        } catch (TypeLookupException e2) {
            result = "";
        } catch (NullPointerException e1) {
            result = "";
        }
        return result;
    }

    static {
        logger = LoggerFactory.getLogger();
    }

}
