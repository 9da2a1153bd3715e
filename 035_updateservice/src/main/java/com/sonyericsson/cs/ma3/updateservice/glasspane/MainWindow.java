/*
 * Fixed-size, non-resizable borderless window that holds the update panel and uses its glass pane
 * as a busy indicator. The constructor adds the content, packs, centers and shows the window right
 * away, so the content panel must be fully built before it is passed in.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.dialog.BorderlessDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JPanel;

class MainWindow extends BorderlessDialog {

    private static final long serialVersionUID = 1L;

    private final Cursor waitCursor;
    private final Cursor defaultCursor;

    MainWindow(String title, JPanel content) {
        super(title);
        setPreferredSize(new Dimension(802, 600));
        setResizable(false);
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        add(content);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    void setBusy(boolean isBusy) {
        Component glassPane = getGlassPane();
        // When busy, the wait cursor is set, but in debug mode the default cursor replaces it at
        // once. The glass pane is visible only while busy.
        if (isBusy) {
            glassPane.setCursor(waitCursor);
            if (UpdateViewImpl.debugEnabled) {
                glassPane.setCursor(defaultCursor);
            }
        } else {
            glassPane.setCursor(defaultCursor);
        }
        glassPane.setVisible(isBusy);
    }
}
