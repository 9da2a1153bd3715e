package com.sonyericsson.cs.ma3.updateservice.dialog;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import javax.swing.JButton;

/**
 * The mark in the window's header that names the step of the update path the page belongs to; it
 * is shown only on the pages of the path.
 */
public class ActionButton extends JButton {

    private static final long serialVersionUID = 1L;

    private ListItem item;

    public ActionButton() {
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setVisible(false);
    }

    /**
     * Sets the page whose step is shown.
     *
     * @param item the page
     */
    public void setItem(final ListItem item) {
        this.item = item;
        boolean onPath = true;
        if (item == ListItem.Product) {
            setText(USMessages.PathStep_Product);
        } else if (item == ListItem.Connect) {
            setText(USMessages.PathStep_Connect);
        } else if (item == ListItem.Confirm) {
            setText(USMessages.PathStep_Confirm);
        } else if (item == ListItem.Install) {
            setText(USMessages.PathStep_Install);
        } else if (item == ListItem.Finished) {
            setText(USMessages.PathStep_Finished);
        } else {
            onPath = false;
        }
        setVisible(onPath);
    }

    public ListItem getItem() {
        return item;
    }
}
