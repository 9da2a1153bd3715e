package com.sonyericsson.cs.ma3.common.updateoption;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.revision.RevisionComparator;
import com.sonyericsson.cs.ma3.common.revision.RevisionLogicException;

import java.util.Collection;
import java.util.List;

/**
 * Tells what a script offered to a device means for it by comparing the revisions the script
 * brings with those the device's identifiers give.
 */
public class UpdateOptionResolver {

    private final RevisionComparator comparator;

    public UpdateOptionResolver(final RevisionComparator comparator) {
        this.comparator = comparator;
    }

    /**
     * @param deviceIdentifiers the identifiers of the device
     * @param scriptIdentifiers the identifiers the script is made for
     * @param revisionIdentifiers the revisions the script brings, one per category
     * @return {@link UpdateOption#AVAILABLE} when the script brings a newer revision in some category
     *         and none older, {@link UpdateOption#REINSTALL} when it brings the device's revisions,
     *         else {@link UpdateOption#NOT_AVAILABLE} (also when the device lacks a category or a
     *         revision cannot be compared)
     */
    public UpdateOption resolve(final List<DataIdentifier> deviceIdentifiers,
            final List<DataIdentifier> scriptIdentifiers, final Collection<DataIdentifier> revisionIdentifiers) {
        if (revisionIdentifiers == null || revisionIdentifiers.isEmpty()) {
            return UpdateOption.NOT_AVAILABLE;
        }
        UpdateOption option = UpdateOption.REINSTALL;
        for (DataIdentifier revision : revisionIdentifiers) {
            String current = valueOf(deviceIdentifiers, revision.getCategory());
            if (current == null) {
                return UpdateOption.NOT_AVAILABLE;
            }
            int order;
            try {
                order = comparator.compare(current, revision.getValue());
            } catch (RevisionLogicException e) {
                return UpdateOption.NOT_AVAILABLE;
            }
            if (order > 0) {
                return UpdateOption.NOT_AVAILABLE;
            }
            if (order < 0) {
                option = UpdateOption.AVAILABLE;
            }
        }
        return option;
    }

    private static String valueOf(final List<DataIdentifier> identifiers, final String category) {
        for (DataIdentifier identifier : identifiers) {
            if (identifier.getCategory().equals(category)) {
                return identifier.getValue();
            }
        }
        return null;
    }
}
