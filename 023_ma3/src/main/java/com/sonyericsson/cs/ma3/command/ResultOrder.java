package com.sonyericsson.cs.ma3.command;

import java.util.Comparator;

/**
 * Orders the options of a command alphabetically.
 */
class ResultOrder implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
