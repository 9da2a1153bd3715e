package com.sonyericsson.cs.ma3.command;

import java.util.Comparator;

/**
 * Orders the names of the supported commands alphabetically.
 */
class ListOrder implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
