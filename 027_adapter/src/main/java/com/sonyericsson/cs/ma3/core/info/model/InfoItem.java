package com.sonyericsson.cs.ma3.core.info.model;

/**
 * One piece of information about a phone, shown as a title and a value.
 */
public class InfoItem {

    private final String key;

    private final String title;

    private final String value;

    public InfoItem(final String key, final String title, final String value) {
        this.key = key;
        this.title = title;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return title + ": " + value;
    }
}
