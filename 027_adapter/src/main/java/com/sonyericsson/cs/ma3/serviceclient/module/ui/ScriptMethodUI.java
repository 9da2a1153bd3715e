package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import java.util.Vector;

/**
 * What a script method asks of the user while a service runs.
 */
public interface ScriptMethodUI {

    /** @return the index of the option chosen, as text */
    String findOption(String optionGroup, String caption, Vector<String> options, String suggested);

    /** @return the index of the option chosen, as text; only the options are accepted */
    String findOptionStrict(String optionGroup, String caption, Vector<String> options, String suggested);

    void logResult(String entity, String id, String value);

    void logMessage(String message);
}
