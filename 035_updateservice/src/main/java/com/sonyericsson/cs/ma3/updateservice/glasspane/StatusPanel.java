/*
 * Transparent status row that shows an icon, a title, a wrapping message and an optional action
 * button, laid out with MigLayout. update fills all four from its arguments. It shows the action
 * area only when the button reports itself visible after it has been given the item. resetAction
 * swaps the button for a new instance that keeps the same item.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.dialog.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.dialog.AntialiasedLabel;
import com.sonyericsson.cs.ma3.updateservice.dialog.WrappingLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/* package */ class StatusPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String[] strings = { "", "", "", "", "", "", "", "", "" };

    private final JLabel iconLabel;
    private final JLabel titleLabel;
    private final WrappingLabel messageLabel;
    private final JPanel actionPanel;

    /**
     * Not final because resetAction replaces it; the current instance always sits inside
     * actionPanel.
     */
    private ActionButton actionButton;

    StatusPanel() {
        super(new MigLayout(strings[5], strings[8], strings[1]));
        boolean debug = UpdateViewImpl.debugEnabled;
        setPreferredSize(new Dimension(800, 80));
        setOpaque(false);

        iconLabel = new JLabel();
        add(iconLabel, strings[0]);

        titleLabel = new AntialiasedLabel(FontCache.getPlainFont(20), Colors.graphite);
        add(titleLabel, strings[3]);

        actionPanel = new JPanel(new MigLayout(strings[4]));
        actionPanel.setOpaque(false);
        add(actionPanel, strings[7]);

        actionButton = new ActionButton();
        actionPanel.add(actionButton, strings[6]);
        // Stays hidden until update finds the button visible.
        actionPanel.setVisible(false);

        messageLabel = new WrappingLabel(400);
        add(messageLabel, strings[2]);
        messageLabel.setFont(FontCache.getPlainFont(12));
        messageLabel.setForeground(Colors.graphite);
        // In debug mode, each new panel increments the shared BasePanel counter.
        if (debug) {
            BasePanel.counter++;
        }
    }

    /* package */ void update(Icon icon, String title, String message, ListItem item) {
        iconLabel.setIcon(icon);
        titleLabel.setText(title);
        messageLabel.setText(message);
        actionButton.setItem(item);
        boolean visible = actionButton.isVisible();
        actionPanel.setVisible(visible);
        // Fonts are compared with the cached ones and reset only when they differ. A changed cache
        // entry is therefore picked up on the next update, and fonts that have not changed are
        // left alone.
        Font font = FontCache.getPlainFont(20);
        if (!titleLabel.getFont().equals(font)) {
            titleLabel.setFont(font);
        }
        font = FontCache.getPlainFont(12);
        if (!messageLabel.getFont().equals(font)) {
            messageLabel.setFont(font);
        }
        // Runs last, so the label is sized with its final text and font.
        messageLabel.sizeToText();
    }

    /* package */ void resetAction() {
        actionPanel.remove(actionButton);
        // The item is read before the button is replaced so that the new button can carry it. A
        // null item leaves the new button without one.
        ListItem item = actionButton.getItem();
        actionButton = new ActionButton();
        actionPanel.add(actionButton, strings[6]);
        if (item != null) {
            actionButton.setItem(item);
        }
    }
}
