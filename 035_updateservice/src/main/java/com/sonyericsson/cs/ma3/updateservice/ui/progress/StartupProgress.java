package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.updateservice.dialog.AnimatedProgressBar;
import com.sonyericsson.cs.ma3.updateservice.dialog.ProgressReporter;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.ScreenView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The page the window shows while the application starts: a line telling what is being done and a
 * progress bar the start-up's progress monitor drives.
 */
public class StartupProgress extends BasePanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel;

    private final transient ProgressMonitor monitor;

    StartupProgress() {
        super(new GridBagLayout());
        setOpaque(false);
        statusLabel = LabelFactory.createLabel("", 13, Colors.ink);
        final AnimatedProgressBar progressBar = new AnimatedProgressBar();
        progressBar.setPreferredSize(new Dimension(400, 16));
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.insets = new Insets(8, 8, 8, 8);
        add(statusLabel, constraints);
        add(progressBar, constraints);
        monitor = new BarMonitor(new ProgressReporter(progressBar));
    }

    /**
     * Returns the monitor that shows the start-up's progress on this page.
     *
     * @return the progress monitor
     */
    public ProgressMonitor getProgressMonitor() {
        return monitor;
    }

    /**
     * Shows what the start-up is doing.
     *
     * @param status the text to show
     */
    public void setStatus(final String status) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText(status);
            }
        });
    }

    /** The start-up page has no buttons. */
    @Override
    public void attach(final ScreenView view) {
        view.setItems();
    }

    @Override
    public String getTitle() {
        return USMessages.Startup_Initializing;
    }

    /**
     * A progress monitor that also moves the page's progress bar.
     */
    private static final class BarMonitor extends ProgressMonitor {

        private final ProgressReporter reporter;

        BarMonitor(final ProgressReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public void open(final String name, final int total, final boolean cancelEnabled) {
            super.open(name, total, cancelEnabled);
            reporter.prepare(name, total, cancelEnabled);
        }

        @Override
        public void worked(final int units) {
            super.worked(units);
            reporter.advance(units);
        }

        @Override
        public void setRemaining(final int remaining) {
            super.setRemaining(remaining);
            reporter.setTotal(remaining);
        }

        @Override
        public void close() {
            super.close();
            reporter.finish();
        }
    }
}
