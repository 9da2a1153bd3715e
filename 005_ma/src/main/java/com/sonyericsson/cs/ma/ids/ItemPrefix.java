/*
 * Wraps a prefix string with value equality and hashing based only on that string. The constructor
 * rejects only null, and its error message is a constant restored by XOR when the class loads.
 */
package com.sonyericsson.cs.ma.ids;

/**
 * Represents an item prefix, that's the first 8 characters of an item code
 *
 */
public class ItemPrefix {
	private final String name;
	private static final String ERROR_MESSAGE = decode("");

	public ItemPrefix(String number) {
		// isPresent tests only for null, so an empty string or one of any length is accepted.
		if(!isPresent(number))
			throw new IllegalArgumentException(ERROR_MESSAGE);
		name = number;
	}

	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only name, matching equals, so prefixes with equal names hash alike.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		// Comparing exact classes means a subclass instance never equals an ItemPrefix with the
		// same name.
		if (getClass() != obj.getClass())
			return false;
		ItemPrefix other = (ItemPrefix) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public static boolean isPresent(String prefix) {
		if(prefix == null) return false;
		return true;
	}

	/**
	 * Restores a string constant masked by XOR.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles every five characters: index 0 uses 42, index 4 uses 72, and index 5
			// uses 42 again.
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
