/*
 * A checked exception with a message, plus a static debug flag that CharacterRegistry reads on
 * each store.
 */
package com.sonyericsson.cs.memstick.api;

public class DataException extends Exception {
    private static final long serialVersionUID = -6716766175967870342L;
    public static boolean debugEnabled = false;

    public DataException(String message) {
        super(message);
    }
}
