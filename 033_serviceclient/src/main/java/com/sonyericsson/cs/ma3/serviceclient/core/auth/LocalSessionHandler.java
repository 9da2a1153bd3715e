/*
 * Acts as a session handler whose login does nothing and which works from values kept in
 * preferences. Each instance builds two keys from entries of a static string table, and the class
 * initializer fills that table before any instance exists. loadCredentials reads the stored
 * session time and user, pushes the time into the shared ClientSession and returns credentials
 * with an empty password. Login and the other lifecycle calls do nothing, and getTimestamp always
 * throws.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.generic.codec.Decoder;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.preferences.PreferenceReader;

public class LocalSessionHandler implements SessionHandler {

    /**
     * Instance initializers run after the static block, so the table is complete here. Entry 1
     * feeds the primary key and entry 2 the secondary key, and every getter call returns these
     * same objects.
     */
    private final ByteArrayKey primaryKey = new ByteArrayKey(Decoder.decode(_S(1)));
    private final ByteArrayKey secondaryKey = new ByteArrayKey(Decoder.decode(_S(2)));
    /**
     * Holds four entries. Entry 0 is the getTimestamp message, entries 1 and 2 are key sources,
     * and entry 3 is the null-user message.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // Each block XORs a literal's characters in place with a key that cycles every five
        // positions. Position 7, for example, gives 7 % 5 = 2 and so uses 38.
        char[] decChars = "".toCharArray();
        for (int i = 0; i < decChars.length; ++i) {
            switch (i % 5) {
            case 0:
                decChars[i] ^= 60;
                break;
            case 1:
                decChars[i] ^= 100;
                break;
            case 2:
                decChars[i] ^= 38;
                break;
            case 3:
                decChars[i] ^= 55;
                break;
            default:
                decChars[i] ^= 68;
                break;
            }
        }
        String first = new String(decChars).intern();

        decChars = "".toCharArray();
        for (int i = 0; i < decChars.length; ++i) {
            switch (i % 5) {
            case 0:
                decChars[i] ^= 60;
                break;
            case 1:
                decChars[i] ^= 100;
                break;
            case 2:
                decChars[i] ^= 38;
                break;
            case 3:
                decChars[i] ^= 55;
                break;
            default:
                decChars[i] ^= 68;
                break;
            }
        }
        String second = new String(decChars).intern();

        decChars = "".toCharArray();
        for (int i = 0; i < decChars.length; ++i) {
            switch (i % 5) {
            case 0:
                decChars[i] ^= 60;
                break;
            case 1:
                decChars[i] ^= 100;
                break;
            case 2:
                decChars[i] ^= 38;
                break;
            case 3:
                decChars[i] ^= 55;
                break;
            default:
                decChars[i] ^= 68;
                break;
            }
        }
        String third = new String(decChars).intern();

        decChars = "".toCharArray();
        for (int i = 0; i < decChars.length; ++i) {
            switch (i % 5) {
            case 0:
                decChars[i] ^= 60;
                break;
            case 1:
                decChars[i] ^= 100;
                break;
            case 2:
                decChars[i] ^= 38;
                break;
            case 3:
                decChars[i] ^= 55;
                break;
            default:
                decChars[i] ^= 68;
                break;
            }
        }
        String fourth = new String(decChars).intern();
        // The entry order must match the indexes passed to _S in the fields and methods below.
        DECODED_STRINGS = new String[] { first, second, third, fourth };
    }

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static String _S(int n) {
        return DECODED_STRINGS[n];
    }
    
    @Override
    public void init() {
        // No state to initialize.
    }

    @Override
    public void setAlias(String userId) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setOffline(boolean offline) {
    }

    @Override
    public ByteArrayKey getPrimaryKey() {
        return primaryKey;
    }

    @Override
    public ByteArrayKey getSecondaryKey() {
        return secondaryKey;
    }

    /**
     * Always throws, with table entry 0 as the message, so callers must not ask this handler for a
     * timestamp.
     */
    @Override
    public long getTimestamp() {
        throw new RuntimeException(_S(0));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Accepts any user and password and throws nothing.
     */
    @Override
    public void login(String userId, String password) throws ClientException {
    }

    @Override
    public Credentials loadCredentials(String userId) {
        // Only null is rejected. The argument is otherwise unused, and the returned user comes
        // from preferences instead.
        if (userId == null) {
            throw new IllegalArgumentException(_S(3));
        }
        String time = PreferenceReader.getString(Preferences2.SESSION_TIME);
        String storedUserId = PreferenceReader.getString(Preferences2.SESSION_USER);
        // Long.parseLong throws NumberFormatException if the stored time is null or not a decimal
        // long. That happens before any credentials are built.
        ClientSession.getInstance().setSessionTime(Long.parseLong(time));
        return new Credentials(storedUserId, new char[0]);
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void clear() {
    }

}
