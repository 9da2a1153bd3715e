package com.sonyericsson.cs.ma3.serviceclient.core.download;

/**
 * A file or icon a script needs could not be stored completely.
 */
public class ScriptFileIncompleteException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String fileName;

    /**
     * @param message what went wrong
     * @param fileName the file that is incomplete
     */
    public ScriptFileIncompleteException(final String message, final String fileName) {
        super(message);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
