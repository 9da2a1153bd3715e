/*
 * Holds a row with a single name key whose value must be one of three allowed entries. create
 * fills the name and runs store, which rejects an empty name, while applyEntry checks each applied
 * name against keysFor and checkKey rejects every other key.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.expression.Scope;

public class KeyRow extends ParamSet {

    /**
     * optionA and optionB are accepted values of the name key, not keys.
     */
    public static final String optionA;
    public static final String optionB;
    public static final String name;

    private static final String[] encodedStrings;
    static {
        name = toDecodedString("".toCharArray());
        optionB = toDecodedString("".toCharArray());
        optionA = toDecodedString("".toCharArray());
        encodedStrings = new String[] {
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray())
        };
    }

    public KeyRow() {
    }

    /**
     * The parameter shadows the static key, so this.name is the key constant; validation is left
     * to create.
     */
    private KeyRow(String name, Scope context) {
        putValue(this.name, name);
        this.context = context;
    }

    public KeyRow(DataScriptRowParamValue[] params) {
        super(params);
    }

    public static KeyRow create(String name, Scope context)
            throws ParamException {
        KeyRow row = new KeyRow(name, context);
        // The emptiness check runs before the row is handed out, so a failing name throws instead
        // of returning a row.
        row.store();
        return row;
    }

    public String getName() {
        return getValue(name);
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        if (key.equals(name)) {
            return;
        }
        // The message names the rejected key and then the only accepted one.
        throw new ParamException(encodedStrings[2] + key + encodedStrings[1] + encodedStrings[0] + name);
    }

    @Override
    protected void store() throws ParamException {
        ArgumentValidator.checkNotEmpty(name, getValue(name));
    }

    @Override
    protected void applyEntry(String key, String value) throws ParamException {
        if (key.equals(name)) {
            ArgumentValidator.checkAllowedValue(keysFor(key), value, key);
        }
    }

    @Override
    public String[] keysFor(String key) {
        if (key.equals(name)) {
            // The allowed list has three entries: the literal "" first, then the two options.
            return new String[] {
                "", optionA, optionB
            };
        } else {
            return null;
        }
    }

    // Decodes an obfuscated constant: every char is xored with a five-value rolling key
    private static String toDecodedString(char[] ps) {
        int i = 0;
        int bytes = ps.length;
        // One-char input is changed at once; longer input is bounds-checked before each char, so
        // every char is changed exactly once.
        boolean hasMore = bytes != 1;

        while (true) {
            if (!hasMore) {
                int key;
                switch (i % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 30;
                            break;
                        case 2:
                            key = 83;
                            break;
                        case 3:
                            key = 23;
                            break;
                        default:
                            key = 48;
                }
                ps[i] = (char) (ps[i] ^ key);
                ++i;
                hasMore = bytes != 0;
            } else {
                if (bytes <= i) {
                    break;
                }
                hasMore = false;
            }
        }

        return new String(ps).intern();
    }

}
