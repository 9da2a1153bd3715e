package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;

import javax.swing.Icon;

/**
 * Interface to the panels shown by the application. It contains the features
 * that a screen supports.
 */
public interface ScreenView {

    void showDialog(Icon icon, String caption, String text, ListItem item);

    void setItems(DialogButton... buttons);

    AppInfo getContext();

    void reset();

}
