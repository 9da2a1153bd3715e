package com.sonyericsson.cs.generic.transfer;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * The progress {@link Channel} a download reports to and can be cancelled through.
 */
public interface TransferListener extends Channel {
}
