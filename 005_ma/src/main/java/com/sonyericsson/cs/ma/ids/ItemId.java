package com.sonyericsson.cs.ma.ids;

import java.io.UnsupportedEncodingException;

import com.sonyericsson.cs.generic.checksum.Checksum;

/**
 * Represents an item (when isValid() is true). An item code has 14 characters plus an
 * optional 15th one used as checksum.
 *
 */
public class ItemId {
	private final String code;
	private ItemPrefix prefix;
	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 * Generates an item code from a 14-character string, that can be suffixed with the checksum
	 * 
	 * @param itemNo a 14 or 15-character string, the latter already carries the checksum (otherwise it will be calculated)
	 *            
	 * @throws IllegalArgumentException if code value is null or has not 14 or 15 characters
	 */
	public ItemId(String itemNo) throws IllegalArgumentException {

		if(itemNo == null || (itemNo.length()!=14 && itemNo.length()!=15)){
			throw new IllegalArgumentException(itemNo + STRINGS[1]);
		}
		if(itemNo.length()==14) {
			code = itemNo + checksum(itemNo);
		}
		else{
			code = itemNo;
		}
	}

	private int checksum(String code){
		int checksum = 0;
		try {
			checksum = Checksum.calculate(code);
		} catch (UnsupportedEncodingException e) {
			// checksum stays 0 when the encoding is not supported
		}
		return checksum;
	}

	/**
	 * @return the code of this item, including the checksum
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the main part of the item number
	 */
	public String getMainPart() {
		return code.substring(0,14);
	}

	/**
	 * @return the prefix for this code
	 */
	public ItemPrefix getPrefix() {
		if(prefix == null){
			prefix = new ItemPrefix(code.substring(0, 8));
		}
		return prefix;
	}

	/**
	 * @return the suffix for this code
	 */
	public String getSuffix(){
		return code.substring(8, 14);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return code;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemId other = (ItemId) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		return true;
	}


	/**
	 * Parses an arbitrary string to a valid itemId
	 * (surrounding whitespace is removed)
	 * 
	 * @param code string to parse
	 * @return parsed code as itemId, or null if it is not valid
	 */
	public static ItemId parse(String code){

		if(code == null) return null;
		code = code.trim();
		if(isValid(code)) return new ItemId(code);
		return null;
	}

	/**
	 * @param code the item value to check
	 * @return true if item matches the item pattern and has 14 or 15 characters
	 */
	public static boolean isValid(String code) {
		if(code == null) return false;
		if(!matchesPattern(code)) return false;
		if(code.length() != 14 && code.length() != 15) return false;
		return true;
	}
	/**
	 * @param code the item value to check
	 * @return true if item matches the item pattern
	 */
	static boolean matchesPattern(String code) {
		return code.matches(STRINGS[0]);
	}

	/**
	 * Restores a string constant masked by XOR.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
