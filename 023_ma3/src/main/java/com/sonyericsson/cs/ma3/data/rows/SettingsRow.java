/*
 * Holds a settings row with name, mode and kind keys, whose values are run through EvalHelper in
 * the row's Scope before mode and kind are compared to fixed strings. create builds a row without
 * checks, since store is empty, while loadEntry parses a settings string into the ParamSet values
 * and, when the property string names no target, requires a name and runs
 * ArgumentValidator.checkTypeReference on the row. Each constant string is built in the static
 * block by passing a literal through toXorChars and then toDecodedString.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.EvalHelper;
import com.sonyericsson.cs.ma3.expression.Scope;

public class SettingsRow extends ParamSet {

    private String extra;

    public static final String name;
    public static final String mode;
    public static final String kind;
    private static final String[] encodedStrings;
    public static String label;
    static {
        mode = SettingsRow.toDecodedString(SettingsRow.toXorChars(""));
        kind = SettingsRow.toDecodedString(SettingsRow.toXorChars(""));
        name = SettingsRow.toDecodedString(SettingsRow.toXorChars(""));
        encodedStrings = new String[] {
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars("")),
            SettingsRow.toDecodedString(SettingsRow.toXorChars(""))
        };
        SettingsRow.label = SettingsRow.toDecodedString(SettingsRow.toXorChars(""));
    }

    public SettingsRow() {
    }

    /**
     * The keys are qualified by class here, so the parameters do not shadow them; the values are
     * stored unchecked.
     */
    private SettingsRow(String name, String mode, String kind, Scope context, String extra) {
        putValue(SettingsRow.name, name);
        putValue(SettingsRow.mode, mode);
        putValue(SettingsRow.kind, kind);
        this.context = context;
        this.extra = extra;
    }

    public SettingsRow(DataScriptRowParamValue[] params) {
        super(params);
    }

    public static SettingsRow create(String name, String mode, String kind, Scope context, String extra) {
        SettingsRow row = new SettingsRow(name, mode, kind, context, extra);
        // store does nothing, so unlike the other rows create cannot fail and declares no
        // exception.
        row.store();
        return row;
    }

    public String getLabel() {
        // Reads the value stored under encodedStrings[9] rather than under any of the three public
        // keys.
        return getValue(encodedStrings[9]);
    }

    public String getName() {
        return getValue(name);
    }

    @Override
    protected void store() {
    }

    @Override
    protected void applyEntry(String key, String value) throws ParamException {
        // Evaluation runs for every key, name included, and the comparisons below use the
        // evaluated text, not the raw value.
        String str = EvalHelper.evaluateToString(context, value);
        // Mode accepts one string and kind accepts two, all compared ignoring case; name has no
        // value check.
        if (key.equals(mode) && !encodedStrings[1].equalsIgnoreCase(str)) {
            throw new ParamException(encodedStrings[6] + key + encodedStrings[4] + encodedStrings[5]);
        }
        if (key.equals(kind) && !encodedStrings[2].equalsIgnoreCase(str) && !encodedStrings[3].equalsIgnoreCase(str)) {
            throw new ParamException(encodedStrings[6] + key + encodedStrings[4] + encodedStrings[0]);
        }
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        // Any key other than the three is rejected; the message lists the accepted keys separated
        // by encodedStrings[12].
        if (!key.equals(name) && !key.equals(mode) && !key.equals(kind)) {
            throw new ParamException(encodedStrings[6] + key + encodedStrings[11] + encodedStrings[13] + name + encodedStrings[12] + mode + encodedStrings[12] + kind);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String[] keysFor(String key) {
        // No key has a fixed value list here; mode and kind are checked in applyEntry instead.
        return null;
    }

    @Override
    public void loadEntry(String settingsData, String property) throws ParamException, PropertyException {
        // The first call keeps the parsed table and later ones discard it, while debugFlag adds a
        // second parse whose result is dropped.
        if (values.isEmpty()) {
            values = super.parse(settingsData);
            if (ParamSet.debugFlag) {
                super.parse(settingsData);
            }
        } else {
            super.parse(settingsData);
        }
        // The target comes from the property string and the name from the settings data. Only when
        // the target is null, empty or equal to encodedStrings[8] is a name needed; if a target is
        // present the method returns without looking at the name.
        String target = this.findTarget(property);
        String name2 = this.findName(settingsData);
        String empty = encodedStrings[8];
        if ((target == null || target.equals(empty)) || target.equals("")) {
            if (name2 != null && !name2.equals("") && !name2.equals(empty)) {
                this.setName(name2);
                // The type reference is checked after the name is set, so the check sees the new
                // name.
                ArgumentValidator.checkTypeReference(this, context);
            } else {
                String error = encodedStrings[7];
                PropertyException pe = new PropertyException();
                pe.appendValue(SettingsRow.name, error);
                throw pe;
            }
        }
    }

    private String findTarget(String source) {
        String result = null;
        // A null property yields null, which loadEntry treats as having no target.
        if (source != null) {
            String[] split = split(source);
            // The last entry whose key equals encodedStrings[10] wins.
            for (int ii = 0; ii < split.length; ++ii) {
                String key = "";
                String value = "";
                key = split[ii].substring(0, split[ii].indexOf(""));
                value = split[ii].substring(split[ii].indexOf("") + 1);
                if (key.equals(encodedStrings[10])) {
                    result = value;
                }
            }
            return result;
        }
        return result;
    }

    private String findName(String settingsData) {
        String result = null;
        String[] split = split(settingsData);
        // The last entry whose key equals name wins; null if there is none.
        for (int ii = 0; ii < split.length; ++ii) {
            String key = "";
            String value = "";
            key = split[ii].substring(0, split[ii].indexOf(""));
            value = split[ii].substring(split[ii].indexOf("") + 1);
            if (key.equals(name)) {
                result = value;
            }
        }
        return result;
    }

    public void setName(String value) {
        putValue(name, value);
    }

    public String getMode() {
        return getValue(mode);
    }

    public String getKind() {
        return getValue(kind);
    }

    // First decoding step of the obfuscated constants: single-char strings get their char flipped
    private static char[] toXorChars(String where) {
        // Input of any length other than one is returned unchanged, as the loop exits on its first
        // pass. A one-char input has that char xored once here, before toDecodedString applies its
        // own pass.
        char[] value = where.toCharArray();
        int length;
        do {
            length = value.length;
            if (length != 1) {
                return value;
            }
        } while (length == 0);
        value[0] = (char)(value[0] ^ 43);
        return value;
    }

    // Second decoding step: every char is xored with a five-value rolling key
    private static String toDecodedString(char[] tmp0) {
        int ch = 0;
        boolean more = tmp0.length != 1;
        int len = tmp0.length;
        char[] value = tmp0;
        while (true) {
            if (!more) {
                // The default branch assigns nothing, so for an index with remainder 4 the initial
                // '+' is the key used.
                int xor = '+';
                switch (ch % 5) {
                    case 0:
                        xor = 6;
                        break;
                    case 1:
                        xor = 79;
                        break;
                    case 2:
                        xor = 74;
                        break;
                    case 3:
                        xor = 105;
                        break;
                     default:
                }
                value[ch] = (char)(value[ch] ^ xor);
                ch++;
                more = len != 0;
            } else {
                if (len <= ch) {
                    return new String(value).intern();
                }
                more = false;
            }
        }
    }

}
