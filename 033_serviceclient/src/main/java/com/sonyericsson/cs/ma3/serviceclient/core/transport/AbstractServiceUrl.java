/*
 * Holds a replaceable base URL that subclasses put in front of the request paths they build. It
 * starts from a class-wide default that the static initializer produces once, and setBaseUrl can
 * swap it for another value.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

public abstract class AbstractServiceUrl {

	private static final String strings;
    protected String baseUrl = strings;
	
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	static {
		strings = decode("");
	}

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 59;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
