package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Icon data class only used in the search.
 * 
 */
public class DataSearchIcon extends DataSearch {

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /** Name */
    public String aName;
    /** Description */
    public String aDescription;
    /** Product Version IDs*/
    public long[] aProductVersionIds;

    /**
     * Constructs a search object for the Icon
     * and initializes all data fields to their values.
     * 
     * @param aId The id.
     * @param aRecordStatusIds Record status ids.
     * @param aLastUpdatedAfter Last update after this time.
     * @param aLastUpdatedBefore Last update before this time.
     * @param aCreatedAfter Created after this time.
     * @param aCreatedBefore Created before this time.
     * @param aUpdatedByIds Updated by ids.
     * @param aCreatedByIds Created by ids.
     * @param aName Name.
     * @param aDescription Description.
     */
    public DataSearchIcon(long aId,
            long[] aRecordStatusIds,
            long aLastUpdatedAfter,
            long aLastUpdatedBefore,
            long aCreatedAfter,
            long aCreatedBefore,
            long[] aUpdatedByIds,
            long[] aCreatedByIds,
            String aName,
            String aDescription) {
        // Shared filters are passed in DataSearch's parameter order; same-typed arguments can be
        // swapped without a compile error.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aName = aName;
        this.aDescription = aDescription;
        // Not a constructor parameter, so it starts null and must be assigned through the public
        // field.
        this.aProductVersionIds = null;
    }

    /**
     * Constructs a search object for the icon
     * and initializes all data fields to their default values.
     */
    public DataSearchIcon() {
        aName = null;
        aDescription = null;
        aProductVersionIds = null;
    }

    /**
     * Creates a clone of this object.
     *
     * @return A clone of this <code>Object</code>.
     * @throws CloneNotSupportedException The clone method is not supported.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (super.clone());
    }

}
