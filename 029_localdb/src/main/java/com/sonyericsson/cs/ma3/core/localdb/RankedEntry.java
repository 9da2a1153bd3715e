/*
 * Pairs a match score with the identifier set it was computed for. EntryOrdering can then score
 * entries in one pass and filter them by the top score in a second. Only the constructor sets the
 * values, and the two static accessors read them.
 */
package com.sonyericsson.cs.ma3.core.localdb;

class RankedEntry {
    private int rank;
    private com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet entry;

    public RankedEntry(final int rank, final com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet entry) {
        this.rank = rank;
        this.entry = entry;
    }

    static int getRank(final RankedEntry rankedEntry) {
        return rankedEntry.rank;
    }

    static com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet getEntry(final RankedEntry rankedEntry) {
        return rankedEntry.entry;
    }

}
