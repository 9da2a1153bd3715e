package com.sonyericsson.cs.ma3.updateservice;

import static org.junit.jupiter.api.Assertions.fail;

import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Drives the application's window in tests: opens it, finds what a page shows and presses its
 * buttons on the event thread. The pages' texts, images and component names are hidden (empty),
 * so buttons are found by the listener the page gave them.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Opens the application's window. Its key bindings are kept in the look and feel under a
     * hidden (empty) name; the test puts an input map there, which the look and feel does not.
     */
    public static UpdateViewImpl openWindow() throws Exception {
        UIManager.put("", new InputMap());
        final UpdateViewImpl view = new UpdateViewImpl();
        view.openWindow(AppInfo.UpdateService, "1.0", null);
        return view;
    }

    /** Closes the window and takes the input map away again. */
    public static void closeWindow(final UpdateViewImpl view) throws Exception {
        view.close(true);
        SwingUtilities.invokeAndWait(() -> UIManager.put("", null));
    }

    /** All components of the given type in the application's open frames, glass panes included. */
    public static <T extends Component> List<T> findAll(final Class<T> type) throws Exception {
        final List<T> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    collect(window, type, found);
                    if (window instanceof JFrame) {
                        collect((Container) ((JFrame) window).getGlassPane(), type, found);
                    }
                }
            }
        });
        return found;
    }

    private static <T extends Component> void collect(final Component component, final Class<T> type,
            final List<T> found) {
        if (type.isInstance(component) && component.isShowing() && !found.contains(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** Waits until a shown button has a listener of the given class (simple name, Outer$1 for an anonymous one). */
    public static AbstractButton button(final String listenerClass) throws Exception {
        return await(() -> {
            for (final AbstractButton button : findAll(AbstractButton.class)) {
                for (final ActionListener listener : button.getActionListeners()) {
                    if (listener.getClass().getName().endsWith("." + listenerClass)) {
                        return button;
                    }
                }
            }
            return null;
        }, "a button handled by " + listenerClass);
    }

    /** Waits until a component of the given type is shown, and returns it. */
    public static <T extends Component> T shown(final Class<T> type) throws Exception {
        return await(() -> {
            final List<T> all = findAll(type);
            return all.isEmpty() ? null : all.get(0);
        }, "a shown " + type.getSimpleName());
    }

    /** The page the window shows, or null. */
    public static BasePanel page() throws Exception {
        final List<BasePanel> pages = findAll(BasePanel.class);
        return pages.isEmpty() ? null : pages.get(0);
    }

    /** Runs a step in the background and waits until it shows its page (or ends). */
    public static <T> Future<T> start(final ExecutorService executor, final Callable<T> step) throws Exception {
        final BasePanel before = page();
        final Future<T> running = executor.submit(step);
        await(() -> {
            final BasePanel now = page();
            return running.isDone() || now != null && now != before;
        }, "the step's page");
        return running;
    }

    /** Presses the button on the event thread. */
    public static void click(final AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Waits (up to 10 s) until the condition gives something other than null or false. */
    public static <T> T await(final Callable<T> condition, final String what) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            final T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("not shown in time: " + what);
        return null;
    }
}
