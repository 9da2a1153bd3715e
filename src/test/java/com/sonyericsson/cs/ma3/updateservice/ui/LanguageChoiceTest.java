/*
 * Drives the welcome step in a real window to check the language switch from end to end. The step
 * runs on its own thread and reports through a Future, while the test plays the language page's
 * part on the calling thread. It marks the French button as selected on the Swing event thread and
 * runs the locale change task directly. It then reads back the message locale, a translated
 * message and the stored settings, and presses exit to end the step.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import static com.sonyericsson.cs.ma3.updateservice.Screens.button;
import static com.sonyericsson.cs.ma3.updateservice.Screens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sonyericsson.cs.ma3.updateservice.FakeCore;
import com.sonyericsson.cs.ma3.updateservice.Screens;
import com.sonyericsson.cs.ma3.updateservice.flow.StepFactory;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.internal.LocaleName;
import com.sonyericsson.cs.ma3.updateservice.internal.SupportedLocales;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.ProductKey;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceManager;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.Equinox;

/**
 * The language chosen on the welcome page: the languages offered are those the messages are
 * translated to (the test class path holds a French bundle); the one chosen is applied by the
 * welcome step and stored in the settings.
 */
class LanguageChoiceTest {

    @Test
    void languageChosenIsAppliedAndStored() throws Exception {
        // The welcome step opens Swing components, so on a machine without a display the test is
        // skipped, not failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Equinox.start();
        // The shared store from the preference manager is the one the step is given below, so the
        // test can read what the step stores in it.
        final PreferenceStore settings = PreferenceManager.getInstance().getStore();
        final UpdateViewImpl view = Screens.openWindow();
        try {
            // The predicate answers true for every argument and the update state is built with
            // false; the factory writes to the same settings store the assertions read later.
            final StepFactory factory = new StepFactory(new UpdateState(false), new FakeCore(), settings, p -> true);
            // The welcome step runs on a separate thread so this thread stays free to drive the
            // window; the Future yields the ListItem the step returns.
            final Future<ListItem> step = Screens.start(Executors.newSingleThreadExecutor(),
                    () -> factory.createStep(ListItem.Welcome).execute(view));
            final WelcomePanel welcome = Screens.shown(WelcomePanel.class);

            final List<LocaleName> languages = SupportedLocales.getAll();
            assertEquals(1, languages.size());
            assertEquals(Locale.FRENCH, languages.get(0).getLocale());

            // what the language page gives when French is pressed on it
            final LanguagePage page = new LanguagePage();
            // The selection is set on the Swing event thread and awaited, so the button is in
            // place before the task reads it.
            SwingUtilities.invokeAndWait(
                    () -> LanguagePage.setSelectedButton(page, new LanguageButton(page, languages.get(0))));
            // The task runs on this thread with the load status already complete as Ok, so the
            // locale change has finished before the next assertion.
            new LocaleChangeTask(new LanguageActionListener(welcome), CompletableFuture.completedFuture(LoadStatus.Ok),
                    page).run();

            assertEquals(Locale.FRENCH, USMessages.getLocale());
            assertEquals("OK", USMessages.Button_Ok);
            // Locale.FRENCH carries the language "fr" and no country, hence the empty country in
            // the settings.
            assertEquals("fr", settings.get(ProductKey.LANGUAGE));
            assertEquals("", settings.get(ProductKey.COUNTRY));

            // Exit ends the welcome step, whose result must be null and must arrive within ten
            // seconds.
            click(button("ExitActionListener"));
            assertNull(step.get(10, TimeUnit.SECONDS), "the page keeps its buttons");
        } finally {
            // Closed whatever the outcome, so a failed assertion leaves no window open.
            Screens.closeWindow(view);
        }
    }
}
