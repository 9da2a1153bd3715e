/*
 * Checks that identical revision strings compare as equal, and that revisions with a different
 * number of dot-separated parts raise RevisionLogicException instead of being ordered.
 */
package com.sonyericsson.cs.ma3.common.revision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RevisionStringComparatorTest {

    private final RevisionComparator comparator = new RevisionStringComparator();

    @Test
    void sameRevisionsCompareEqual() throws RevisionLogicException {
        assertEquals(0, comparator.compare("R1A024", "R1A024"));
    }

    @Test
    void revisionsOfDifferentLayoutCannotBeCompared() {
        assertThrows(RevisionLogicException.class, () -> comparator.compare("1.2", "1.2.3"));
    }
}
