/*
 * Checks that the command table finds support on a device that supports every command and finds
 * none through the filter that supports nothing. It also checks that a phone kind the table does
 * not know still gets a nonempty command list, and that the reset and standard filters accept and
 * refuse commands according to their own lists.
 */
package com.sonyericsson.cs.ma3.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.command.check.Command;
import com.sonyericsson.cs.ma3.command.check.CommandSupport;
import com.sonyericsson.cs.ma3.command.check.NullCommandFilter;
import com.sonyericsson.cs.ma3.command.check.ResetCommandFilter;
import com.sonyericsson.cs.ma3.command.check.StandardCommandFilter;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Device command support. The command and phone kind names are hidden (empty), so every name
 * stands for the first command of the table.
 */
class CommandTableTest {

    @Test
    void answersForAMadeUpCommandSet() {
        Set<Command> all = EnumSet.allOf(Command.class);
        // CommandSupport is written here as a lambda that answers true for every constant of the
        // Command enum.
        CommandSupport phone = all::contains;
        assertTrue(CommandTable.isAnySupported(phone));
        assertFalse(CommandTable.isAnySupported(new NullCommandFilter()));
        assertTrue(CommandTable.getSupportedCommands("a phone kind the table does not know").length > 0);
    }

    @Test
    void filtersFollowTheirLists() {
        assertTrue(new ResetCommandFilter().isSupported(Command.PHONERESET));
        assertFalse(new ResetCommandFilter().isSupported(Command.RESET));
        assertTrue(new StandardCommandFilter().isSupported(Command.SHUTDOWN));
        assertFalse(new StandardCommandFilter().isSupported(Command.PHONERESET));
    }
}
