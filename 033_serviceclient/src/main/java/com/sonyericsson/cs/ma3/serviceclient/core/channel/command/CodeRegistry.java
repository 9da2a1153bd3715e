/*
 * Maps single-byte codes to their CodeEntry objects, so a raw code read from a packet can be
 * turned back into its entry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import java.util.Hashtable;

public class CodeRegistry
{
    private final Hashtable<Byte, CodeEntry> entries = new Hashtable<Byte, CodeEntry>();

    public void register(CodeEntry entry)
    {
        // A later entry with the same code replaces the earlier one.
        entries.put(new Byte(entry.getCode()), entry);
    }

    public CodeEntry find(byte code)
    {
        final CodeEntry entry = entries.get(new Byte(code));
        if (entry != null)
        {
            return entry;
        }
        return null;
    }
}
