package com.sonyericsson.cs.registry;

/**
 * The registry root keys, by the number the native registry layer knows them by.
 */
@com.sonyericsson.cs.generic.annotations.Keep
public enum WinRegistryKey {
    /** The root key of the current user's settings (HKEY_CURRENT_USER, 0x80000001). */
    KEY_CURRENT_USER(WinRegistryRead.ROOT_KEY_1);

    public static boolean flag;

    private final int keyNbr;

    private WinRegistryKey(final int keyNbr) {
        this.keyNbr = keyNbr;
    }

    /**
     * @return the number of the root key in the native registry layer
     */
    public int getKeyNbr() {
        return keyNbr;
    }
}
