/*
 * Checks how a device's revisions and a script's revisions decide whether an update is offered,
 * with revisions ordered as plain strings. An update is available when some category is newer and
 * none is older. An older category, a category the device lacks, an empty revision list, or a
 * comparator that throws each gives NOT_AVAILABLE.
 */
package com.sonyericsson.cs.ma3.common.updateoption;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.revision.RevisionComparator;
import com.sonyericsson.cs.ma3.common.revision.RevisionLogicException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * What a script's revisions mean for a device, with revisions compared as plain text.
 */
class UpdateOptionResolverTest {

    /**
     * String::compareTo fits RevisionComparator, so by text order "3" counts as newer than "2".
     */
    private final UpdateOptionResolver resolver = new UpdateOptionResolver(String::compareTo);

    private static final List<DataIdentifier> DEVICE =
            Arrays.asList(new DataIdentifier("sw", "2"), new DataIdentifier("fs", "5"));

    private UpdateOption resolve(DataIdentifier... revisions) {
        // The middle list is always empty here; only the script's revisions vary between cases.
        return resolver.resolve(DEVICE, Collections.<DataIdentifier>emptyList(), Arrays.asList(revisions));
    }

    @Test
    void aNewerRevisionInOneCategoryIsAnUpdate() {
        // sw goes from 2 to 3 while fs stays at 5, so an equal revision does not block the update.
        assertSame(UpdateOption.AVAILABLE, resolve(new DataIdentifier("sw", "3"), new DataIdentifier("fs", "5")));
    }

    @Test
    void anOlderRevisionInAnyCategoryIsNotOffered() {
        assertSame(UpdateOption.NOT_AVAILABLE, resolve(new DataIdentifier("sw", "3"), new DataIdentifier("fs", "4")));
    }

    @Test
    void aCategoryTheDeviceLacksOrNoRevisionAtAllIsNotOffered() {
        assertSame(UpdateOption.NOT_AVAILABLE, resolve(new DataIdentifier("hw", "1")));
        assertSame(UpdateOption.NOT_AVAILABLE, resolve());
    }

    @Test
    void revisionsThatCannotBeComparedAreNotOffered() {
        RevisionComparator failing = (current, candidate) -> {
            // Every comparison throws, and the resolver answers NOT_AVAILABLE instead of passing
            // the exception on.
            throw new RevisionLogicException(current);
        };
        assertSame(UpdateOption.NOT_AVAILABLE, new UpdateOptionResolver(failing).resolve(DEVICE,
                Collections.<DataIdentifier>emptyList(), Arrays.asList(new DataIdentifier("sw", "3"))));
    }
}
