/*
 * Holds one account row as string key/value pairs in the inherited ParamSet store and checks them
 * at three points: checkKey rejects any key outside the five value keys, applyEntry checks each
 * value as it is applied, and store checks the finished row. Rows come from create, which fills
 * the fields and runs store before returning, or from parse, which reads a settings string through
 * ParamSet and then requires a name entry in that string. Which of password and server is required
 * depends on which of the two mode options is set.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Scope;

import java.util.Hashtable;

public class AccountRow extends ParamSet {

    /**
     * optionA and optionB are the two accepted values of the mode key, not keys themselves; the
     * other five constants are the keys under which values are stored.
     */
    public static final String optionA;
    public static final String optionB;
    public static final String name;
    public static final String mode;
    public static final String user;
    public static final String password;
    public static final String server;
    private static final String[] encodedStrings;
    static {
        server = toDecodedString("".toCharArray());
        password = toDecodedString("".toCharArray());
        user = toDecodedString("".toCharArray());
        mode = toDecodedString("".toCharArray());
        optionA = toDecodedString("".toCharArray());
        optionB = toDecodedString("".toCharArray());
        name = toDecodedString("".toCharArray());
        encodedStrings = new String[] {
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray()),
            toDecodedString("".toCharArray())
        };
    }

    public AccountRow() {
    }

    /**
     * The parameter names shadow the static key fields, so this.name and the like resolve to the
     * static keys, not to the arguments. No checks run here, because create calls store
     * afterwards.
     */
    private AccountRow(String name, String mode, String user, String password, String server, Scope context) {
        putValue(this.name, name);
        putValue(this.mode, mode);
        putValue(this.user, user);
        putValue(this.password, password);
        putValue(this.server, server);
        this.context = context;
    }

    public AccountRow(DataScriptRowParamValue[] params) {
        super(params);
    }

    public static AccountRow create(String name, String mode, String user, String password, String server, Scope context)
            throws ParamException {
        AccountRow row = new AccountRow(name, mode, user, password, server, context);
        // store throws on a missing required value, so create never returns an incomplete row.
        row.store();
        return row;
    }

    @Override
    protected void store() throws ParamException {
        // A value counts as missing when it is null, blank, or equal to encodedStrings[6] ignoring
        // case; mode and user are checked first and are always required.
        String mode = getValue(AccountRow.mode);
        if (mode == null || mode.trim().equalsIgnoreCase("") || mode.equalsIgnoreCase(encodedStrings[6])) {
            throw new ParamException(encodedStrings[5]);
        }
        String user = getValue(AccountRow.user);
        if (user == null || user.trim().equalsIgnoreCase("") || user.equalsIgnoreCase(encodedStrings[6])) {
            throw new ParamException(encodedStrings[3]);
        }
        // Mode is known to be non-null here, so the mode test cannot throw. Password is required
        // only when mode is optionB, and server below only when mode is optionA; for example, mode
        // optionA with no password passes.
        String password = getValue(AccountRow.password);
        if ((password == null || password.trim().equalsIgnoreCase("") || password.equalsIgnoreCase(encodedStrings[6])) && mode.equalsIgnoreCase(optionB)) {
            throw new ParamException(encodedStrings[4]);
        }
        String server = getValue(AccountRow.server);
        if ((server == null || server.trim().equalsIgnoreCase("") || server.equalsIgnoreCase(encodedStrings[6])) && mode.equalsIgnoreCase(optionA)) {
            throw new ParamException(encodedStrings[7]);
        }
    }

    public String getMode() {
        return getValue(mode);
    }

    public String getName() {
        return getValue(name);
    }

    public void setName(String value) {
        putValue(name, value);
    }

    public String getUser() {
        return getValue(user);
    }

    public String getPassword() {
        return getValue(password);
    }

    public String getServer() {
        return getValue(server);
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        // Exactly the five value keys are accepted; the error message names the rejected key and
        // then lists the accepted keys one per line.
        if (key.equals(mode) || key.equals(AccountRow.name) || key.equals(server) || key.equals(password) || key.equals(AccountRow.user)) {
            return;
        }
        throw new ParamException(encodedStrings[11] + key + encodedStrings[9] + encodedStrings[10] + mode + "\n" + AccountRow.name + "\n" + server + "\n" + password +
            "\n" + AccountRow.user);
    }

    @Override
    protected void applyEntry(String key, String value) throws ParamException {
        if (key.equals(AccountRow.mode)) {
            // Mode must be one of the two values keysFor returns for it.
            ArgumentValidator.checkAllowedValue(keysFor(key), value, key);
        }
        // User, password and server each need a non-null value of at least six characters that
        // begins with encodedStrings[0]; a five-character value fails even when its prefix
        // matches.
        if ((key.equals(AccountRow.user) || key.equals(password) || key.equals(server)) && (value == null || value.length() < 6 || !(value.indexOf(encodedStrings[0]) == 0))) {
            throw new ParamException(encodedStrings[1] + key + encodedStrings[2]);
        }
    }

    @Override
    public String[] keysFor(String key) {
        // Only mode has a fixed value list; every other key gets null.
        if (key.equals(mode)) {
            return new String[] {
                optionA, optionB
            };
        }
        return null;
    }

    @Override
    public Hashtable<String, String> parse(String data) throws ParamException, PropertyException {
        // The first parse keeps its result as the row's values, while later calls parse again
        // without replacing them. With debugFlag set the data is parsed a second time and that
        // result is dropped.
        if (values.isEmpty()) {
            values = super.parse(data);
            if (ParamSet.debugFlag) {
                super.parse(data);
            }
        } else {
            super.parse(data);
        }
        // The name must come from the data itself; if it is absent, empty or equal to
        // encodedStrings[6], the error is attached to the name key.
        String name2 = findName(data);
        if (name2 == null || name2.equals("") || name2.equals(encodedStrings[6])) {
            String error = encodedStrings[8];
            PropertyException pe = new PropertyException();
            pe.appendValue(name, error);
            throw pe;
        }
        setName(name2);
        // The returned table is new and empty, not the parsed values.
        return new Hashtable<String, String>();
    }

    private String findName(String settingsData) {
        String result = null;
        // Every entry is scanned and the last one whose key equals name wins, so a later duplicate
        // overrides an earlier one; null means no match.
        String[] split = split(settingsData);
        for (int ii = 0; ii < split.length; ii++) {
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

    @Override
    public boolean isValid() {
        // No whole-row check applies here; required values are enforced by store and applyEntry.
        return true;
    }

    // Decodes an obfuscated constant: every char is xored with a five-value rolling key
    private static String toDecodedString(char[] ps) {
        int i = 0;
        int bytes = ps.length;
        // hasMore starts false only for one-char input, which goes straight to the xor branch;
        // otherwise each pass checks the bounds first, so every char is changed exactly once and
        // an empty array returns at once.
        boolean hasMore = bytes != 1;

        while (true) {
            if (!hasMore) {
                int key;
                switch (i % 5) {
                        case 0:
                            key = 35;
                            break;
                        case 1:
                            key = 112;
                            break;
                        case 2:
                            key = 47;
                            break;
                        case 3:
                            key = 110;
                            break;
                        default:
                            key = 122;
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
