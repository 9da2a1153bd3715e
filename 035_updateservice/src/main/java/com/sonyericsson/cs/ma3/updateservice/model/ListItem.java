package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * The wizard's pages, in the order they are shown, and the moves between them: a step returns the
 * page to show next, or null to end the wizard.
 */
public enum ListItem {
    Welcome, Product, Connect, Confirm, Install, Finished, Next, Back;
}
