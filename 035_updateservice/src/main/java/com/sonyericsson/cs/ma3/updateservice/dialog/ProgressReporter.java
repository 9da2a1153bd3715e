package com.sonyericsson.cs.ma3.updateservice.dialog;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import com.sonyericsson.cs.generic.progress.ProgressHandler;

/**
 * General ProgressHandler implementation meant for reporting progress to AnimatedProgressBar.
 */
public class ProgressReporter implements ProgressHandler {

    private final AnimatedProgressBar owner;
    private final JButton button;
    private int total;
    private int progress;
    private boolean active;
    private boolean finished;

    /**
     * Constructor for ProgressHandler that doesn't have an continue/cancel button.
     * @param owner <code>AnimatedProgressBar</code> that will show the progress.
     */
    public ProgressReporter(AnimatedProgressBar owner) {
        this(owner, null);
    }

    /**
     * Constructor for ProgressHandler that has an continue/cancel button.
     * @param owner <code>AnimatedProgressBar</code> that will show the progress.
     * @param continueButton <code>JButton</code> that will be disabled when activated. null is allowed.
     */
    public ProgressReporter(AnimatedProgressBar owner, JButton continueButton) {
        this.owner = owner;
        this.button = continueButton;
        if (this.button != null) {
            this.button.addActionListener(new ButtonClickHandler(this));
        }
        progress = 0;
        this.owner.setProgress(progress);
    }

    /**
     * Prepares a new handling.
     * @param contentID ContentID connected to the handling. Not used.
     * @param total Expected total number of bytes to handle in this handling, or -1 for indeterminate progress.
     * @param buttonEnabled enabled state given to the button.
     */
    @Override
    public void prepare(String contentID, int total, boolean buttonEnabled) {
        this.total = total;
        SwingUtilities.invokeLater(new EnableAndProgressTask(this, buttonEnabled, total));
    }

    /**
     * Makes sure that the progress bar is updated properly when the current handling is done.
     */
    public void finish() {
        SwingUtilities.invokeLater(new CompletionTask(this));
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCanceled() {
        return active;
    }

    public void setButtonEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setCanceled(boolean newActive) {
        active = newActive;
        setButtonEnabled(false);
    }

    public void setMessage(String message) {
    }

    public void setTotal(int toAdd) {
        total = progress + toAdd;
        SwingUtilities.invokeLater(new ActiveStateTask(this, toAdd));
    }

    public void setDetailMessage(String message) {
    }

    public void advance(int amount) {
        if (amount > 0) {
            progress += amount;

            float actualProcess = (progress - owner.getProgress()) / (float)total;
            // Only initiate a progress update once it has grown by more than 0.14%
            if (actualProcess > 0.0014) {
                owner.setProgress(progress);
            }
        }
    }

    public int getTotal() {
        return total;
    }

    static JButton getButton(ProgressReporter reporter) {
        return reporter.button;
    }

    static AnimatedProgressBar getOwner(ProgressReporter reporter) {
        return reporter.owner;
    }

    static int totalOf(ProgressReporter reporter) {
        return reporter.total;
    }

}
