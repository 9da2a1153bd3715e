package com.sonyericsson.cs.ma.fc.domain.store;

/**
 * Exception used by stores.
 * 
 */
public class StoreException
extends Exception {
	/**
	 * Counter updated by {@link StoreEntry}.
	 */
	public static int count;

	private static final long serialVersionUID = 1;
}
