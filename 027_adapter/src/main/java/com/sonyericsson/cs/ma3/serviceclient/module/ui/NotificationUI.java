package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Shows the service client's notes to the user: errors and information.
 */
public interface NotificationUI {

    void displayError(String message);

    void displayError(String title, String message);

    void displayInformation(String title, String message);
}
