package com.sonyericsson.cs.ma3.updateservice.ui;

import java.util.Locale;

/**
 * What the welcome page asks of the step that shows it: a move of the wizard (Next, Back), the
 * language the user chose, and whether the licence is accepted.
 */
public interface UpdateController {

    /**
     * The user chose a move of the wizard.
     *
     * @param action the move (ListItem.Next or ListItem.Back)
     */
    void onAction(Object action);

    /**
     * The user chose the application's language.
     *
     * @param locale the language
     */
    void applyLocale(Locale locale);

    /**
     * The user accepted the licence or took the acceptance back.
     *
     * @param busy true while the licence is accepted
     */
    void setBusy(boolean busy);
}
