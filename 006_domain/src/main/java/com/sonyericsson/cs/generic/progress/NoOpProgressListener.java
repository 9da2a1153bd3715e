package com.sonyericsson.cs.generic.progress;

/**
 * A progress listener for work whose progress nobody watches: a plain {@link ProgressMonitor}.
 */
public class NoOpProgressListener extends ProgressMonitor {
}
