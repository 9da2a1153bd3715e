/*
 * Wraps one DataIcon so that it can travel inside the serializable product list. The icon is kept
 * as given and returned unchanged.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

import java.io.Serializable;

/**
 * An icon of the product list.
 */
public class IconInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DataIcon icon;

    public IconInfo(final DataIcon icon) {
        this.icon = icon;
    }

    public DataIcon getIcon() {
        return icon;
    }
}
