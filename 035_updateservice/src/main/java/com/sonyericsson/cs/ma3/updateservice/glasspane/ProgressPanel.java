package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window's footer: a line of text on the left (the version) and the page's buttons on the right.
 */
class ProgressPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JPanel buttonPanel;

    ProgressPanel(final String message) {
        super(new BorderLayout());
        setOpaque(false);
        final JLabel label = new JLabel(message);
        label.setFont(FontCache.getPlainFont(11));
        label.setForeground(Colors.slateGray);
        add(label, BorderLayout.WEST);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
        buttonPanel.setOpaque(false);
        add(buttonPanel, BorderLayout.EAST);
    }

    /** Shows the given buttons in place of the ones shown. */
    void setItems(final DialogButton... actions) {
        buttonPanel.removeAll();
        for (final DialogButton action : actions) {
            if (action != null) {
                buttonPanel.add(action);
            }
        }
        buttonPanel.revalidate();
    }

    /** Removes the buttons. */
    void reset() {
        buttonPanel.removeAll();
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }
}
