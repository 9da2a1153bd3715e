package com.sonyericsson.cs.ma3.common.revision;

/**
 * Compares two revision strings.
 */
public interface RevisionComparator {

    /**
     * @param current the revision at hand.
     * @param candidate the revision to compare it with.
     * @return 0 if both are the same revision, 1 if current is the later one, -1 if candidate is.
     * @throws RevisionLogicException if the two revisions cannot be compared.
     */
    int compare(String current, String candidate) throws RevisionLogicException;
}
