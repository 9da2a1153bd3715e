/*
 * Builds lookup tables that map lowercased names to handler objects, each constructed around the
 * ScriptRunner passed in. getHandlers fills one table with sixteen handlers keyed by entries 0 to
 * 15 of the static name table. getSubHandlers fills another with six comparison operators keyed by
 * entries 16 to 25, some of them also stored under a second key that points at the same instance.
 * The name table is built once in the static initializer, and both methods only read it. Each call
 * returns a new Hashtable holding newly constructed handlers.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma3.serviceclient.core.commands.ByteSequenceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands.RemoveScriptsCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.commands.LegacyErrorHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands.CancelCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.commands.ResetScriptsCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.ComparisonFunction;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.DelimitedValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.FilterValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.ListValidationHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.LogFunction;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.LogHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.LogOnlyValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.ResetHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.SimpleValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.SleepFunction;
import com.sonyericsson.cs.ma3.serviceclient.core.handlers.WriteFunction;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.LessOrEqualOperator;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.EqualOperator;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.GreaterThanOperator;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.NotEqualOperator;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.GreaterOrEqualOperator;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.transport.command.scripting.frame.extensions.builtin.handlers.LessThanOperator;

import java.util.Hashtable;

/**
 * Implements TableProvider by returning new tables on each call; it keeps no instance state, so
 * one instance can serve any number of runners.
 */
public class HandlerRegistry implements TableProvider {

    /**
     * Creates one instance of each of the sixteen handlers, all bound to the given runner, and
     * keys each by its name from the static table in lower case, so a caller must lowercase a name
     * before looking it up.
     */
    @Override
    public Hashtable<String, ParameterCodec> getHandlers(ScriptRunner runner) {
        // Hashtable rejects null keys and values, so every name and handler put here must be
        // non-null or put throws NullPointerException.
        Hashtable<String, ParameterCodec> handlers = new Hashtable<String, ParameterCodec>();

        // These entries are independent of each other, since nothing here reads the table back, so
        // they can be reordered or extended without affecting the rest.
        handlers.put(
                strings[14].toLowerCase(),
                new ListValidationHandler(runner));
        handlers.put(
                strings[15].toLowerCase(),
                new ResetHandler(runner));

        handlers.put(
                strings[11].toLowerCase(),
                new DelimitedValidator(runner));

        handlers.put(
                strings[6].toLowerCase(),
                new SimpleValidator(runner));
        handlers.put(
                strings[0].toLowerCase(),
                new FilterValidator(runner));
        handlers.put(
                strings[12].toLowerCase(),
                new ComparisonFunction(runner));

        handlers.put(
                strings[2].toLowerCase(),
                new WriteFunction(runner));
        handlers.put(
                strings[1].toLowerCase(),
                new SleepFunction(runner));

        handlers.put(
                strings[3].toLowerCase(),
                new LogOnlyValidator(runner));
        handlers.put(
                strings[4].toLowerCase(),
                new LogFunction(runner));
        handlers.put(
                strings[5].toLowerCase(),
                new LogHandler(runner));

        handlers.put(
                strings[7].toLowerCase(),
                new RemoveScriptsCommand(runner));
        handlers.put(
                strings[9].toLowerCase(),
                new CancelCommand(runner));
        handlers.put(
                strings[10].toLowerCase(),
                new ResetScriptsCommand(runner));
        handlers.put(
                strings[13].toLowerCase(),
                new LegacyErrorHandler(runner));
        handlers.put(
                strings[8].toLowerCase(),
                new ByteSequenceHandler(runner));
        // The table is handed to the caller as built, so the caller owns it and may add or remove
        // entries.
        return handlers;
    }

    /**
     * Fills a table of comparison operators. Each operator is created once and then registered
     * under a second key by reading it back from the table, so both keys resolve to the very same
     * operator object.
     */
    @Override
    public Hashtable<String, CommandHandler> getSubHandlers(ScriptRunner runner) {
        Hashtable<String, CommandHandler> handlers = new Hashtable<String, CommandHandler>();

        // A primary entry must be put before its alias, because the alias line looks the primary
        // up with get; a missing key returns null, which Hashtable.put rejects with
        // NullPointerException.
        handlers.put(
                strings[24].toLowerCase(),
                new EqualOperator(runner));
        // Index 17 becomes a second key for the EqualOperator stored just above under index 24.
        handlers.put(
                strings[17].toLowerCase(),
                handlers.get(strings[24].toLowerCase()));

        handlers.put(
                strings[20].toLowerCase(),
                new NotEqualOperator(runner));
        // Index 22 shares the NotEqualOperator registered under index 20.
        handlers.put(
                strings[22].toLowerCase(),
                handlers.get(strings[20].toLowerCase()));

        handlers.put(
                strings[21].toLowerCase(),
                new LessThanOperator(runner));
        handlers.put(
                "".toLowerCase(),
                handlers.get(strings[21].toLowerCase()));

        handlers.put(
                strings[23].toLowerCase(),
                new GreaterThanOperator(runner));
        // Index 25 shares the GreaterThanOperator registered under index 23.
        handlers.put(
                strings[25].toLowerCase(),
                handlers.get(strings[23].toLowerCase()));

        handlers.put(
                strings[19].toLowerCase(),
                new LessOrEqualOperator(runner));
        handlers.put(
                "".toLowerCase(),
                handlers.get(strings[19].toLowerCase()));

        handlers.put(
                strings[18].toLowerCase(),
                new GreaterOrEqualOperator(runner));
        // Index 16 shares the operator under index 18, which completes the ten name slots 16 to 25
        // read by this method.
        handlers.put(
                strings[16].toLowerCase(),
                handlers.get(strings[18].toLowerCase()));

        // As in getHandlers, a new table with new operators is returned on each call, so different
        // runners get separate operator instances.
        return handlers;
    }

    /**
     * Holds the twenty-six names used as table keys, filled once when the class is initialized;
     * indices 0 to 15 are read by getHandlers and indices 16 to 25 by getSubHandlers.
     */
    private static final String[] strings;
    static {
        // Decodes the XOR-obfuscated string table, one entry per pass
        final String[] savedStrings = new String[26];
        // Each pass of the loop below transforms currentString and stores the result in the next
        // slot, so the loop needs one pass per entry of savedStrings.
        String currentString = "";
        // selector records which slot was filled last; starting at -1 sends the first pass to the
        // default branch, which fills slot 0.
        int selector = -1;
        decoding: do {
            // toCharArray returns a new array, so the XOR below edits that copy and leaves
            // currentString itself untouched.
            char[] chars = currentString.toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c = chars[i];
                // The XOR key is picked by position modulo 5, so the five constants repeat every
                // five chars; for example position 7 gives x = 2, and that char is XORed with 123.
                int x = i % 5;
                chars[i] = (char) (x != 0 ? x != 1 ? x != 2 ? x != 3 ? c ^ 43 : c
                        ^ 90
                        : c ^ 123
                        : c ^ 97
                        : c ^ 123);
                i++;
            }
            // intern returns the pooled instance, so equal results share one String object.
            String thisString = (new String(chars)).intern();
            // Each case stores the result in slot selector + 1 and then advances selector by one,
            // so slots 0 to 25 are filled strictly in order.
            switch (selector) {
            default:
                savedStrings[0] = thisString;
                selector = 0;
                currentString = "";
                break;
            case 0:
                savedStrings[1] = thisString;
                selector = 1;
                currentString = "";
                break;
            case 1:
                savedStrings[2] = thisString;
                selector = 2;
                currentString = "";
                break;
            case 2:
                savedStrings[3] = thisString;
                selector = 3;
                currentString = "";
                break;
            case 3:
                savedStrings[4] = thisString;
                selector = 4;
                currentString = "";
                break;
            case 4:
                savedStrings[5] = thisString;
                selector = 5;
                currentString = "";
                break;
            case 5:
                savedStrings[6] = thisString;
                selector = 6;
                currentString = "";
                break;
            case 6:
                savedStrings[7] = thisString;
                selector = 7;
                currentString = "";
                break;
            case 7:
                savedStrings[8] = thisString;
                selector = 8;
                currentString = "";
                break;
            case 8:
                savedStrings[9] = thisString;
                selector = 9;
                currentString = "";
                break;
            case 9:
                savedStrings[10] = thisString;
                selector = 10;
                currentString = "";
                break;
            case 10:
                savedStrings[11] = thisString;
                selector = 11;
                currentString = "";
                break;
            case 11:
                savedStrings[12] = thisString;
                selector = 12;
                currentString = "";
                break;
            case 12:
                savedStrings[13] = thisString;
                selector = 13;
                currentString = "";
                break;
            case 13:
                savedStrings[14] = thisString;
                selector = 14;
                currentString = "";
                break;
            case 14:
                savedStrings[15] = thisString;
                selector = 15;
                currentString = "";
                break;
            case 15:
                savedStrings[16] = thisString;
                selector = 16;
                currentString = "";
                break;
            case 16:
                savedStrings[17] = thisString;
                selector = 17;
                currentString = "";
                break;
            case 17:
                savedStrings[18] = thisString;
                selector = 18;
                currentString = "";
                break;
            case 18:
                savedStrings[19] = thisString;
                selector = 19;
                currentString = "";
                break;
            case 19:
                savedStrings[20] = thisString;
                selector = 20;
                currentString = "";
                break;
            case 20:
                savedStrings[21] = thisString;
                selector = 21;
                currentString = "";
                break;
            case 21:
                savedStrings[22] = thisString;
                selector = 22;
                currentString = "";
                break;
            case 22:
                savedStrings[23] = thisString;
                selector = 23;
                currentString = "";
                break;
            case 23:
                savedStrings[24] = thisString;
                selector = 24;
                currentString = "";
                break;
            // Slot 25 is the last one, and this labeled break is the only exit from the otherwise
            // endless do-while loop.
            case 24:
                savedStrings[25] = thisString;
                break decoding;
            }
        } while (true);
        // The array is assigned to strings only after every slot is filled, and strings is
        // assigned exactly once, as a final field requires.
        strings = savedStrings;
    }
}
