package com.sonyericsson.cs.ma3.updateservice;

import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.dialog.ApplicationCloser;
import com.sonyericsson.cs.ma3.updateservice.flow.Step;
import com.sonyericsson.cs.ma3.updateservice.flow.StepFactory;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

/**
 * Plays the wizard's pages in the window: it starts with the welcome page and shows, page after
 * page, the one the last page's step asked for, until a step asks for none or the user closes the
 * window.
 */
public class ApplicationPagePlayer implements ApplicationCloser {

    private final UpdateView view;
    private final StepFactory controller;
    private final UsageEventCollector usageCollector;

    private volatile boolean closed;
    private volatile Thread playing;

    /**
     * @param view the window the pages are shown in
     * @param controller creates the step of each page
     * @param usageCollector records the pages shown
     */
    public ApplicationPagePlayer(final UpdateView view, final StepFactory controller,
            final UsageEventCollector usageCollector) {
        this.view = view;
        this.controller = controller;
        this.usageCollector = usageCollector;
    }

    /**
     * Plays the pages; returns when the wizard ends.
     */
    public void play() {
        playing = Thread.currentThread();
        try {
            ListItem next = ListItem.Welcome;
            while (next != null && !closed) {
                final Step step = controller.createStep(next);
                if (step == null) {
                    return;
                }
                if (usageCollector != null) {
                    usageCollector.logEvent(next.name());
                }
                next = step.execute(view);
            }
        } finally {
            playing = null;
        }
    }

    /**
     * The user closed the window: the page shown ends and no other follows.
     */
    @Override
    public void closeApplication() {
        closed = true;
        final Thread thread = playing;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
