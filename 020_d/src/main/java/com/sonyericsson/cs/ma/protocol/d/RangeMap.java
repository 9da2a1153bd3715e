package com.sonyericsson.cs.ma.protocol.d;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of parsing a map file: the entries paired with their segments.
 */
public class RangeMap {

    private final List<Match> matches = new ArrayList<Match>();

    public void addMatch(final Match match) {
        matches.add(match);
    }

    public int getMatchCount() {
        return matches.size();
    }
}
