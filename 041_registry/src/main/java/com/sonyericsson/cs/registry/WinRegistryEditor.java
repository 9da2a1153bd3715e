package com.sonyericsson.cs.registry;

/**
 * To read and write the Windows Registry from Java.
 */
@com.sonyericsson.cs.generic.annotations.Keep
public interface WinRegistryEditor {

    /**
     * @param rootKey This is the Root key [Top level key] in which the given key [subKey] is looked for
     * @param subKey This the key that is to be looked for
     * @param value This is the name of the value for which the data is to be read
     * @return the key value as a String
     */
    public String getKeyVal(WinRegistryKey rootKey, String subKey, String value);

    public long getIntegerKeyVal(WinRegistryKey rootKey, String subKey, String value);

    public byte[] getBinaryKeyVal(WinRegistryKey rootKey, String subKey, String value);

    public int setKeyVal(WinRegistryKey rootKey, String subKey, String value, String keyval);

    public int setKeyVal(WinRegistryKey rootKey, String subKey, String value, int keyval);

    public int deleteKey(WinRegistryKey rootKey, String subKey, String value);

    /**
     * @param rootKey the registry root key
     * @param subKey the registry subKey
     * @return the names of the sub keys
     */
    public String[] getAllSubKeys(WinRegistryKey rootKey, String subKey);
}
