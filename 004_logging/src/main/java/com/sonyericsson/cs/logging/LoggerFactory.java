package com.sonyericsson.cs.logging;

public interface LoggerFactory {
    Logger2 getLogger(String name);

    Logger2 getCallerLogger();
}
