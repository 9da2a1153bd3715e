/*
 * Declares registry operations implemented natively and bound at run time, with root keys passed
 * as plain ints and four constants numbered 1 to 4.
 */
package com.sonyericsson.cs.registry;

/**
 * To read the Windows Registry from Java. 
 */
class WinRegistryRead {
	public static final int ROOT_KEY_1 = 1;
	public static final int ROOT_KEY_2 = 2;
	public static final int ROOT_KEY_3 = 3;
	public static final int ROOT_KEY_4 = 4;

	public native String getKeyVal(int rootKey, String subKey, String value);
    public native long getIntegerKeyVal(int rootKey, String subKey, String value);
    public native byte[] getBinaryKeyVal(int rootKey, String subKey, String value);
	/**
	 * keylen is the char count the caller computed, which is 0 when keyval is null.
	 */
	public native int setKeyVal(int rootKey, String subKey, String value, String keyval, int keylen);
	public native int setKeyVal(int rootKey, String subKey, String value, int data);
	/**
	 * Takes raw bytes with an explicit length for the stored data.
	 */
	public native int setKeyVal(int rootKey, String subKey, String value, byte[] data, int datalen);
	public native int deleteKey(int rootKey, String subKey, String value);
	
	/**
	 * @param rootKey
	 * @param subKey
	 * @return the names of the sub keys
	 */	
	public native String[] getAllSubKeys(int rootKey, String subKey);
}
