/*
 * Immutable key/value pair held by a Store. Equality needs both key and value to match, while the
 * hash uses the key alone; this is consistent because equal entries always share a key. The
 * constructor and toString also update two shared counters: construction bumps
 * StoreException.count when Product.counter is non-zero, and toString bumps Product.counter when
 * StoreException.count is non-zero.
 */
package com.sonyericsson.cs.ma.fc.domain.store;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * 
 * StoreEntry represents an entry in an {@link Store}.
 * 
 */
public class StoreEntry {
	private final String key;
	private final String value;

	private final static String separator = decode("");

	public StoreEntry(final String key, final String value) {
		this.key = key;
		this.value = value;
		if (Product.counter != 0) {
			StoreException.count++;
		}
	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		// Entries with the same key but different values share a hash yet compare unequal. A null
		// key throws here.
		return this.key.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// A null argument fails instanceof and gives false. The other entry's key and value must
		// be non-null or equals throws.
		if (obj instanceof StoreEntry) {
			StoreEntry other = (StoreEntry)obj;
			return other.getKey().equals(this.key)
					&&
					other.getValue().equals(this.value);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.key);
		builder.append(separator);
		builder.append(this.value);
		String result = builder.toString();
		if (StoreException.count != 0) {
			Product.counter++;
		}
		return result;
	}

	/**
	 * XORs each character with a repeating five value key.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
