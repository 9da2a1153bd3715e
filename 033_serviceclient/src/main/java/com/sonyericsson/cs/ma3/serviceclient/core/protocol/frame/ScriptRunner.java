/*
 * Runs named scripts, each a Vector of command lines, by splitting every line into a command name
 * and argument text and dispatching it to a ParameterCodec from a table supplied by a
 * TableProvider at construction. Scripts are registered with putScript and fetched by lowercased
 * name, and runMainScript runs the one stored under mainScript, turning any failure into a
 * DescriptorException. A nestingDepth counter switches runScript from executing lines to only
 * tracking two marker commands. The cancelled flag stops a run before its next line. Log texts
 * come from a static table built by XOR-decoding in the static initializer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs scripts made of command lines against the registered command table.
 */
public class ScriptRunner {
    private static Logger logger = LoggerFactory.getLogger();
    private static String logTag;
    private ByteSpecParser parent = null;
    private ClientSession transport = null;
    private Hashtable<String, ParameterCodec> commands;
    private Hashtable<String, CommandHandler> handlers;
    /**
     * Stays null until resetScripts or putScript runs, and getScript dereferences it without a
     * check.
     */
    private Hashtable<String, Vector<String>> scripts = null;
    /**
     * While above zero, runScript skips lines instead of executing them.
     */
    private int nestingDepth = 0;
    public static final String mainScript;
    private boolean cancellable;
    /**
     * Read before each line of a run; setCancelled changes it only while cancellable is true.
     */
    public boolean cancelled;

    public ScriptRunner (TableProvider commandTable, ByteSpecParser p, ClientSession session)
    {
        parent = p;
        transport = session;
        // Both tables come from the provider with this runner passed in, and lookups assume
        // lowercase keys.
        commands = commandTable.getHandlers(this);
        handlers = commandTable.getSubHandlers(this);
    }

    public void setCancelled (boolean cancel)
    {
        if (cancellable) {
            cancelled = cancel;
        }
    }

    public ByteSpecParser getParent ()
    {
        return parent;
    }

    /**
     * Discards every registered script, unlike putScript, which creates the table only when it is
     * missing.
     */
    public void resetScripts ()
    {
        scripts = new Hashtable<String, Vector<String>>();
    }

    public boolean putScript (String name, Vector<String> script)
    {
        if (scripts == null) {
            scripts = new Hashtable<String, Vector<String>>();
        }
        scripts.put(name, script);
        return true;
    }

    public boolean removeScript (String name)
    {
        if (scripts == null) {
            return true;
        }
        scripts.remove(name);
        return true;
    }

    /**
     * Increases the script nesting depth by one.
     */
    public void incrementDepth ()
    {
        nestingDepth++;
    }

    public boolean runMainScript () throws DescriptorException
    {
        String tag = String.valueOf(logTag) + strings[2];
        boolean ok = false;
        try {
            // If no script was ever put, getScript throws NullPointerException; the catch turns
            // that into ok staying false.
            ok = runScript(getScript(mainScript));
        } catch (Exception e) {
            logger.errorWithCause(ErrorCodes2.EC_03_048, strings[0], e);
        }
        if (ok)
            return true;

        // Also reached when runScript returns false because the run was cancelled.
        throw new DescriptorException(String.valueOf(tag) + strings[1]);
    }

    /**
     * Executes the given command lines in order until done or cancelled.
     * 
     * @return false if the run was cancelled
     */
    public boolean runScript (Vector<String> script) throws DescriptorException
    {
        String tag = String.valueOf(logTag) + strings[19];

        long start = System.currentTimeMillis();
        try {
            logger.debug(String.valueOf(tag) + strings[16] + script.size());
            int count = script.size();
            long startTime = System.currentTimeMillis();
            // The update clause logs progress after each line, including lines left by continue,
            // before advancing i.
            for (int i = 0; i < count && !cancelled; logProgress(i + 1, count, startTime,
                System.currentTimeMillis()), i++) {
                String commandLine = script.elementAt(i);
                String commandName = null;
                String data = null;
                // Only the first space splits: "set 5 6" gives name "set" and data " 5 6" with its
                // leading space kept; a line without a space passes null data.
                if (commandLine.indexOf(" ") != -1) {
                    commandName = commandLine.substring(0, commandLine.indexOf(" "));
                    data = commandLine.substring(commandLine.indexOf(" "), commandLine.length());
                } else {
                    commandName = commandLine;
                }
                // At depth zero lines execute, and a failing one stops the whole run.
                if (nestingDepth == 0) {
                    // Normal mode
                    if (commandName.equalsIgnoreCase(strings[20]) || executeCommand(commandName, data)) {
                        continue;
                    }
                    String msg =
                        String.valueOf(tag) + strings[8] + commandName + strings[17] + (i + 1) + strings[9] + count + strings[10] + data;
                    logger.error(ErrorCodes2.EC_03_049, msg);
                    // Thrown inside the try, so the catch below logs it and replaces it with a
                    // generic DescriptorException.
                    throw new DescriptorException(msg);
                }
                // Depth changes only on these two markers. From depth 1, a strings[18] line makes
                // it 2, then two strings[20] lines bring it to 0 and the next line executes.
                if (commandName.equalsIgnoreCase(strings[18])) {
                    nestingDepth++;
                } else if (commandName.equalsIgnoreCase(strings[20])) {
                    nestingDepth--;
                }
            }
        } catch (Exception e) {
            logger.errorWithCause(ErrorCodes2.EC_03_04A, String.valueOf(tag) + strings[13], e);
            throw new DescriptorException(String.valueOf(tag) + strings[14]);
        } finally {
            logger.debug(String.valueOf(tag) + strings[12] + (System.currentTimeMillis() - start) + strings[11]);
        }
        // The flag is not cleared here, so it stays set for later runs.
        if (cancelled) {
            logger.debug(String.valueOf(tag) + strings[15]);
            return false;
        }
        return true;
    }

    /**
     * @param cmd
     * @param data
     * @return the command's result, or false if the command is unknown or failed
     */
    public boolean executeCommand (String cmd, String data)
    {
        String tag = String.valueOf(logTag) + strings[4];
        ParameterCodec handl = getCommand(cmd);
        if (handl != null) {
            try {
                // Exceptions other than DescriptorException are not caught here and reach
                // runScript's handler.
                return handl.check(data);
            } catch (DescriptorException e) {
                logger.errorWithCause(ErrorCodes2.EC_03_076, String.valueOf(tag) + strings[5], e);
            }
        } else {
            logger.error(ErrorCodes2.EC_03_07C, String.valueOf(tag) + strings[3] + cmd + strings[6]);
        }
        return false;
    }

    /**
     * Returns the command registered under the given name
     * 
     * @param commandName
     * @return
     */
    public ParameterCodec getCommand (String commandName)
    {
        // The name is lowercased, so a lookup matches only keys stored in lowercase.
        Object ret = commands.get(commandName.toLowerCase());

        return (ParameterCodec) ret;
    }

    public CommandHandler getHandler (String commandName)
    {
        return handlers.get(commandName.toLowerCase());
    }

    public Vector<String> getScript (String name)
    {
        // Names are lowercased here but stored unchanged by putScript, so a script is found only
        // if put under a lowercase name.
        return scripts.get(name.toLowerCase());
    }

    /**
     * Only i and count reach the trace output.
     */
    private void logProgress (int i, int count, long startTime, long currentTimeMillis)
    {
        logger.trace(strings[7] + i + "" + count);
    }

    static {
        // mainScript, the strings table and logTag are all built through prepare then decode.
        mainScript = decode(prepare(""));
        strings = new String[] {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
        };
        logTag = decode(prepare(""));
    }

    private static final String[] strings;

    public ClientSession getTransport ()
    {
        return transport;
    }

    private static char[] prepare (String s)
    {
        // A single-character input is first XORed with 0x1d; any other length passes unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decode (char[] chars)
    {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles by position modulo 5; for example index 7 gives 7 % 5 = 2, so key 87.
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        // The array was changed in place, and the resulting string is interned.
        return new String(chars).intern();
    }

}
