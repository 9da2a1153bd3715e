package com.sonyericsson.cs.ma3.serviceclient.core.config;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program's arguments are handled once each, also in debug mode, where the loop used to run
 * on past the last argument.
 */
class CommandLineHandlerTest {

    @AfterEach
    void leaveDebugMode() {
        UpdateConfig.debugMode = false;
    }

    @Test
    void inDebugModeTheArgumentsAreHandledAndTheLoopEnds() {
        UpdateConfig.debugMode = true;
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            new CommandLineHandler().processArguments(new String[] {"-first", "-second"});
            new CommandLineHandler().processArguments(new String[0]);
        });
    }
}
