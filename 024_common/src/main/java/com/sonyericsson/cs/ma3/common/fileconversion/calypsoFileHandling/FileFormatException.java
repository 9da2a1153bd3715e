/*
 * Checked exception thrown when input does not follow the expected file layout, such as a wrong
 * header marker.
 */
package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

public class FileFormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileFormatException() {
        super();
    }
    
    public FileFormatException(String s) {
        super(s);
    }
    
}
