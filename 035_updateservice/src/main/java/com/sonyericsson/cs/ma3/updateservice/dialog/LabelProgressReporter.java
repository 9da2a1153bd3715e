/*
 * Extends the progress reporter so that, besides driving the progress bar, it keeps formatted
 * progress and total texts and shows them in a label. prepare, advance and setTotal first let the
 * parent update its counters, then reformat the matching text and, only when that text changed,
 * schedule a label update. Updates are throttled to one per 200 ms and handed to the Swing event
 * thread as a TextSetter carrying the already built string.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.sonyericsson.cs.generic.progress.SizeFormatter;

/**
 * A ProgressHandler implementation that also writes the progress and the total as text to a <code>JLabel</code>.
 * This to complement ProgressReporter that only reports progress to <code>AnimatedProgressBar</code> but has no
 * progress text to display.
 */
public class LabelProgressReporter extends ProgressReporter {

    private final JLabel label;
    private long nextUpdateTime;
    private String progressText;
    private String totalText;

    /**
     * Constructor for ProgressHandler that sets the text of <code>JLabel</code>.
     * @param owner <code>AnimatedProgressBar</code> connected to the reporter.
     * @param label <code>JLabel</code> that will hold the progress text.
     * @param button a <code>JButton</code> handed to ProgressReporter, null is allowed.
     */
    public LabelProgressReporter(AnimatedProgressBar owner, JLabel label, JButton button) {
        super(owner, button);
        this.label = label;
        // Progress text starts from a fixed table entry, and the total text stays empty until a
        // positive total is known.
        this.progressText = strings[1];
        this.totalText = "";
    }

    @Override
    public void prepare(String contentID, int total, boolean buttonEnabled) {
        super.prepare(contentID, total, buttonEnabled);
        if (updateTotalText()) {
            scheduleLabelUpdate();
        }
    }

    @Override
    public void advance(int amount) {
        super.advance(amount);
        if (updateProgressText()) {
            scheduleLabelUpdate();
        }
    }

    @Override
    public void setTotal(int toAdd) {
        super.setTotal(toAdd);
        if (updateTotalText()) {
            scheduleLabelUpdate();
        }
    }

    private boolean updateTotalText() {
        // Totals of zero or below, such as -1 for indeterminate progress, leave the previous text
        // and trigger no update.
        if (getTotal() <= 0) {
            return false;
        }

        String newText = SizeFormatter.format(getTotal());
        if (!totalText.equals(newText)) {
            this.totalText = newText;
            return true;
        }

        return false;
    }

    private boolean updateProgressText() {
        // Progress is only shown against a known positive total.
        if (getTotal() <= 0) {
            return false;
        }

        String newText = SizeFormatter.format(getProgress());
        if (!progressText.equals(newText)) {
            this.progressText = newText;
            return true;
        }

        return false;
    }

    /**
     * Joins the progress text, a fixed separator and the total text; protected so subclasses can
     * change the layout.
     */
    protected String buildText() {
        return new StringBuilder(progressText).append(strings[0]).append(totalText).toString();
    }

    private void scheduleLabelUpdate() {
        // Changes inside the 200 ms window are dropped, not queued: after an update at t=1000, a
        // call at 1150 is skipped and one at 1201 goes through, so the label catches up only on a
        // later change.
        if (System.currentTimeMillis() > nextUpdateTime) {
            String labelText = buildText();
            nextUpdateTime = System.currentTimeMillis() + 200;
            SwingUtilities.invokeLater(new TextSetter(this, labelText));
        }
    }

    static JLabel getLabel(LabelProgressReporter reporter) {
        return reporter.label;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 100;
                break;
            case 1:
                mask = 55;
                break;
            case 2:
                mask = 42;
                break;
            case 3:
                mask = 81;
                break;
            default:
                mask = 87;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
