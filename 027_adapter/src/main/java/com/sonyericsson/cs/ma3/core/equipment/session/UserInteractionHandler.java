package com.sonyericsson.cs.ma3.core.equipment.session;

import java.util.List;

/**
 * What a running service asks of the user: a choice among options, and lines of log text.
 */
public interface UserInteractionHandler {

    /**
     * Asks the user to choose.
     *
     * @param label the group the choice belongs to
     * @param text the question
     * @param options the options
     * @param initialValue the option suggested
     * @param validate whether only one of the options is accepted
     * @return the option chosen
     */
    String showDialog(String label, String text, List<String> options, String initialValue, boolean validate);

    /**
     * @param line a line of log text for the user
     */
    void appendLine(String line);

    /** Same as {@link #showDialog(String, String, List, String, boolean)}. */
    default String chooseOption(String group, String caption, List<String> options, String suggested,
            boolean strict) {
        return showDialog(group, caption, options, suggested, strict);
    }

    /** Same as {@link #appendLine(String)}. */
    default void print(String line) {
        appendLine(line);
    }

    /** Same as {@link #appendLine(String)}. */
    default void addLogText(String line) {
        appendLine(line);
    }
}
