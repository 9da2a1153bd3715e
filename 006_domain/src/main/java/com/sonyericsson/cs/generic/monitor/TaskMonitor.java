package com.sonyericsson.cs.generic.monitor;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * A progress {@link Channel} under the name some callers use.
 */
public interface TaskMonitor extends Channel {
}
