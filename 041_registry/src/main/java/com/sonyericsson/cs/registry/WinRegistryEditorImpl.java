/*
 * Implements the editor by turning each WinRegistryKey into its number via getKeyNbr and
 * delegating to one WinRegistryRead held per editor. Only the String setKeyVal adds logic: it
 * passes the string length and, when WinRegistryEditorFactory.flag is nonzero, toggles
 * WinRegistryKey.flag after the write.
 */
package com.sonyericsson.cs.registry;

class WinRegistryEditorImpl implements WinRegistryEditor {
	
	private WinRegistryRead read = new WinRegistryRead();
	

	public int deleteKey(WinRegistryKey rootKey, String subKey, String value) {
		return read.deleteKey(rootKey.getKeyNbr(), subKey, value);
	}


	public String[] getAllSubKeys(WinRegistryKey rootKey, String subKey) {
		return read.getAllSubKeys(rootKey.getKeyNbr(), subKey);
	}


	public byte[] getBinaryKeyVal(WinRegistryKey rootKey, String subKey,
			String value) {
		return read.getBinaryKeyVal(rootKey.getKeyNbr(), subKey, value);
	}


	public long getIntegerKeyVal(WinRegistryKey rootKey, String subKey,
			String value) {
		return read.getIntegerKeyVal(rootKey.getKeyNbr(),subKey, value);
	}


	public String getKeyVal(WinRegistryKey rootKey, String subKey, String value) {
		return read.getKeyVal(rootKey.getKeyNbr(), subKey, value);
	}


	public int setKeyVal(WinRegistryKey rootKey, String subKey, String value,
			int keyval) {
		return read.setKeyVal(rootKey.getKeyNbr(), subKey, value, keyval);
	}


	public int setKeyVal(WinRegistryKey rootKey, String subKey, String value,
			String keyval) {
		// keylen stays 0 for a null keyval. Otherwise it counts UTF-16 chars, so "abc" gives 3.
		int keylen = 0;
		// The flag is read before the native write, so the toggle decision uses its value at
		// entry.
		int isSetKeyValEditor = WinRegistryEditorFactory.flag;
		if (null != keyval) {
			keylen = keyval.length();
		}
		int result = read.setKeyVal(rootKey.getKeyNbr(), subKey, value, keyval, keylen);
		if(isSetKeyValEditor != 0)
			WinRegistryKey.flag= !WinRegistryKey.flag;
		return result;
	}
	
	

}
