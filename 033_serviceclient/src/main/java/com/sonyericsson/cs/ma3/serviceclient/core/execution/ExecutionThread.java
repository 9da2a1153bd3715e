/*
 * A worker thread that runs one OperationContext through the ActivityRegistry singleton by
 * attaching it and then calling execute. Afterwards it asks the DiagnosticFileUploader singleton
 * to process pending files. Its name is the creating thread's name plus a fixed suffix. A null
 * context is logged as an error and skips execution, but the upload step still runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ActivityRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.DiagnosticFileUploader;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

/**
 * Handles the service execution per se.
 */
class ExecutionThread extends Thread {

    /**
     * Context handed to the activity registry; it may be null, which executeService checks.
     */
    private final OperationContext context;

    /**
     * Four fixed texts: the thread-name suffix, the null-context error, and the debug lines before
     * and after execution.
     */
    private static final String[] MESSAGES = {decode(""), decode(""), decode(""), decode("")};

    ExecutionThread(final OperationContext context) {
        // The name is taken from the thread that constructs this object, not the one that later
        // starts it.
        super(Thread.currentThread().getName() + MESSAGES[0]);
        this.context = context;

        // Non-daemon, so the JVM keeps running until execution and file processing finish.
        setDaemon(false);
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        StopStep.getLogger().debug(MESSAGES[2]);

        executeService();

        StopStep.getLogger().debug(MESSAGES[3]);

        // Runs after executeService returns, including the null-context path. No try/finally
        // surrounds it, so an exception from executeService ends run before this step.
        releaseResources();
    }

    private void executeService() {
        // Without a context there is nothing to attach, so execution is skipped after logging.
        if (context == null) {
            StopStep.getLogger().error(ErrorCodes.EC_A3_078, MESSAGES[1]);
            return;
        }

        final ActivityRegistry registry = ActivityRegistry.getInstance();

        // Attaching must precede execute, since execute runs whatever the registry holds at that
        // point.
        attachContext(registry);

        finishJob(registry);
    }

    private void attachContext(final ActivityRegistry registry) {
        registry.attach(context);
    }

    private void finishJob(final ActivityRegistry registry) {
        registry.execute();
    }

    private void releaseResources() {
        // Pending diagnostic files are processed once the job has finished.
        final DiagnosticFileUploader uploader = DiagnosticFileUploader.getInstance();
        uploader.processPendingFiles();
    }
}
