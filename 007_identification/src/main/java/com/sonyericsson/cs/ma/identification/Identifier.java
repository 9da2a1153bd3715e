/*
 * Contract for an identifier: identify runs one pass using a channel opener and a watchdog
 * listener, and getName gives its name.
 */
package com.sonyericsson.cs.ma.identification;

import com.sonyericsson.cs.generic.watchdog.WatchdogListener;

public interface Identifier {
    IdentificationResult identify(ChannelOpener channelOpener, WatchdogListener cancelChecker);
    String getName();
}
