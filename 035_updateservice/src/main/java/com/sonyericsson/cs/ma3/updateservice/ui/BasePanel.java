package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base of the pages the window shows: a page fills the window's header and buttons when it is
 * attached to the window, and has a title.
 */
public abstract class BasePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Flags and counters shared by the display classes. */
    public static int counter;
    public static int state;
    public static int updateFlag;
    public static int flag;
    public static int pendingCount;
    public static int instanceCount;

    protected BasePanel(final LayoutManager layout) {
        super(layout);
    }

    /**
     * Called when the page is shown: the page sets the window's header and buttons.
     *
     * @param view the window's frame around the page
     */
    public abstract void attach(ScreenView view);

    /**
     * Returns the page's title.
     *
     * @return the title
     */
    public abstract String getTitle();

    /**
     * Returns the name the log uses for the page.
     *
     * @return the page's class name
     */
    public String getPanelName() {
        return getClass().getSimpleName();
    }
}
