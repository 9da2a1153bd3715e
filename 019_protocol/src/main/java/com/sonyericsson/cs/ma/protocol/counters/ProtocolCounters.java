package com.sonyericsson.cs.ma.protocol.counters;

import com.sonyericsson.cs.logging.LogMarker;

public enum ProtocolCounters implements LogMarker {
    ;
    
    public static int COUNT;
}
