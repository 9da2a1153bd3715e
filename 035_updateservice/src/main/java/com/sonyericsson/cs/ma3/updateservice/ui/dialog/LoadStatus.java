package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

/**
 * How the user closed a pop-up: with its primary button (Ok) or its secondary one (Cancel).
 */
public enum LoadStatus {
    Ok, Cancel;
}
