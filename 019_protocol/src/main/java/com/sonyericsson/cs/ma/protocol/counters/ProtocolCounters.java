package com.sonyericsson.cs.ma.protocol.counters;

import com.sonyericsson.cs.logging.LogCategory;

public enum ProtocolCounters implements LogCategory {
    ;
    
    public static int COUNT;
}
