/*
 * Base for named commands: dispatch finds a handler by name in the inherited registry and calls
 * its invoke, which wraps the subclass's execute with debug tracing and returns execute's result.
 * The static initializer sets the tag, a twelve-entry message table and the shared logger, and
 * every log and exception text here is built from them. A command refuses to be parsed as a
 * parameter line.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public abstract class CommandHandler extends ParameterCodec {

    private static Logger logger;

    /**
     * Twelve messages at indices 0 to 11. Each method reads fixed indices, so reordering the
     * decode states changes which text each call shows.
     */
    private static final String[] strings;
    private static String tag;

    // Decodes the obfuscated message table.
    static {
        // The tag is decoded first but stored only at the end. The loop is a state machine: the
        // default state (-1) writes entry 0, and each case k writes entry k+1 and moves to state
        // k+1. Twelve passes therefore fill entries 0 to 11, and case 10 then publishes the table,
        // sets the logger and exits.
        String decodedTag = xorToString(xorChars(""));
        String[] table = new String[12];
        String[] target = table;
        String encoded = "";
        int state = -1;
        decode:
        while(true) {
            String decoded = xorToString(xorChars(encoded));
            switch(state) {
                case 0: {
                    target[1] = decoded;
                    encoded = "";
                    target = table;
                    state = 1;
                    break;
                }
                case 1: {
                    target[2] = decoded;
                    encoded = "";
                    target = table;
                    state = 2;
                    break;
                }
                case 2: {
                    target[3] = decoded;
                    encoded = "";
                    target = table;
                    state = 3;
                    break;
                }
                case 3: {
                    target[4] = decoded;
                    encoded = "";
                    target = table;
                    state = 4;
                    break;
                }
                case 4: {
                    target[5] = decoded;
                    encoded = "";
                    target = table;
                    state = 5;
                    break;
                }
                case 5: {
                    target[6] = decoded;
                    encoded = "";
                    target = table;
                    state = 6;
                    break;
                }
                case 6: {
                    target[7] = decoded;
                    encoded = "";
                    target = table;
                    state = 7;
                    break;
                }
                case 7: {
                    target[8] = decoded;
                    encoded = "";
                    target = table;
                    state = 8;
                    break;
                }
                case 8: {
                    target[9] = decoded;
                    encoded = "";
                    target = table;
                    state = 9;
                    break;
                }
                case 9: {
                    target[10] = decoded;
                    encoded = "";
                    target = table;
                    state = 10;
                    break;
                }
                case 10: {
                    target[11] = decoded;
                    strings = table;
                    CommandHandler.logger = LoggerFactory.getLogger();
                    tag = decodedTag;
                    break decode;
                }
                default: {
                    target[0] = decoded;
                    encoded = "";
                    target = table;
                    state = 0;
                }
            }
        }
    }

    public CommandHandler(String id, ScriptRunner runner) {
        super(id, runner);
    }

    /**
     * When the inherited debug flag is set, logs a start line, then a success or failure line,
     * each ending with this handler's name. An exception from execute skips the closing line.
     */
    public boolean invoke(String[] args, String[] values) throws DescriptorException {
        String prefix = CommandHandler.tag + CommandHandler.strings[5];
        if(debug) {
            CommandHandler.logger.debug(String.valueOf(prefix) + CommandHandler.strings[7] + this.name);
        }

        if(!this.execute(args, values)) {
            if(debug) {
                CommandHandler.logger.debug(String.valueOf(prefix) + CommandHandler.strings[8] + this.name);
            }

            return false;
        }

        if(debug) {
            CommandHandler.logger.debug(String.valueOf(prefix) + CommandHandler.strings[6] + this.name);
        }

        return true;
    }

    /**
     * Every call logs EC_03_06A and throws, whatever the line holds, so commands must run through
     * invoke or dispatch.
     */
    @Override  // com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec
    public boolean parse(String line) throws DescriptorException {
        CommandHandler.logger.error(ErrorCodes2.EC_03_06A, CommandHandler.strings[4] + this.name);
        throw new DescriptorException(CommandHandler.strings[3] + this.name);
    }

    /**
     * A false result is reported by invoke as failure, not turned into an exception.
     */
    public abstract boolean execute(String[] left, String[] right) throws DescriptorException;

    /**
     * Checks args first, then values; a null in either is logged (EC_03_063 or EC_03_064) and
     * thrown. Empty arrays pass.
     */
    protected boolean checkArgs(String[] args, String[] values) throws DescriptorException {
        String prefix = CommandHandler.tag + CommandHandler.strings[10];
        if(args == null) {
            CommandHandler.logger.error(ErrorCodes2.EC_03_063, String.valueOf(prefix) + CommandHandler.strings[9]);
            throw new DescriptorException(String.valueOf(prefix) + CommandHandler.strings[9]);
        }

        if(values == null) {
            CommandHandler.logger.error(ErrorCodes2.EC_03_064, String.valueOf(prefix) + CommandHandler.strings[11]);
            throw new DescriptorException(String.valueOf(prefix) + CommandHandler.strings[11]);
        }

        return true;
    }

    /**
     * A DescriptorException from the handler is logged under EC_03_065 with the cause, then
     * replaced by a new exception built from the fixed message alone. An unknown name is logged
     * under EC_03_066 and thrown with the name appended.
     */
    public boolean dispatch(String name, String[] args, String[] values) throws DescriptorException {
        String prefix = CommandHandler.tag + CommandHandler.strings[2];
        CommandHandler command = registry.getHandler(name);
        if(command != null) {
            try {
                return command.invoke(args, values);
            }
            catch(DescriptorException e) {
                CommandHandler.logger.error(ErrorCodes2.EC_03_065, String.valueOf(prefix) + CommandHandler.strings[1], e);
                throw new DescriptorException(String.valueOf(prefix) + CommandHandler.strings[1]);
            }
        }

        CommandHandler.logger.error(ErrorCodes2.EC_03_066, String.valueOf(prefix) + CommandHandler.strings[0] + name);
        throw new DescriptorException(String.valueOf(prefix) + CommandHandler.strings[0] + name);
    }

    // Single-character entries get an extra key step before the table decode.
    private static char[] xorChars(String value) {
        // The returned array is changed in place by xorToString. A one-character value is XORed
        // with 0x35 first, so that char is keyed twice.
        char[] chars = value.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    /**
     * XORs each char with a key picked by index modulo 5, cycling through 88, 83, 63, 58 and 53.
     * For example, index 7 gives 7 % 5 = 2, so key 63. The result is interned.
     */
    private static String xorToString(char[] chars) {
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0: {
                    key = 88;
                    break;
                }
                case 1: {
                    key = 83;
                    break;
                }
                case 2: {
                    key = 63;
                    break;
                }
                case 3: {
                    key = 58;
                    break;
                }
                default: {
                    key = 53;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
