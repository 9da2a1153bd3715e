package com.sonyericsson.cs.generic.channel;

import com.sonyericsson.cs.generic.progress.ProgressException;

/**
 * The work on a progress {@link Channel} was cancelled.
 */
public class ChannelException extends ProgressException {

    private static final long serialVersionUID = 1L;
}
