package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;

/**
 * Base of the script methods that send a file from the data file cache to the phone.
 */
public abstract class BaseScriptMethod extends ResponseReader {

    private static final Logger LOG = LoggerFactory.getLogger();

    /** The method name of the methods that give none of their own, hidden like the other names. */
    public static final String NAME = "";

    /** The parameters of the row being run. */
    protected StreamParameters params;

    protected BaseScriptMethod() {
        super();
    }

    protected BaseScriptMethod(String methodName) {
        super(methodName);
    }

    @Override
    public String getCommandName() {
        return NAME;
    }

    /**
     * @return the file's name, type and size for the log
     */
    protected String describe(FileEntry entry) {
        return entry.getName() + " " + entry.getType() + " " + entry.getSize();
    }

    /**
     * Logs how many bytes were sent since the start time and how long it took.
     */
    protected void logTransferStats(long length, long start) {
        long millis = System.currentTimeMillis() - start;
        LOG.info(getName() + " " + length + " " + millis);
    }
}
