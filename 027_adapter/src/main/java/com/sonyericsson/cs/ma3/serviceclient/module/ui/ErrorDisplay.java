package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Shows an error message to the user.
 */
public interface ErrorDisplay {

    void displayError(String message);
}
