package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * The file search criteria class.
 *
 * 
 */
public class DataSearchFile extends DataSearch {

    /***************************************************************************************************************************************************************************************
     * Class data
     ***************************************************************************************************************************************************************************************/

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /***************************************************************************************************************************************************************************************
     * Instance data
     ***************************************************************************************************************************************************************************************/

    /** Filter: File name. */
    public String aFileName;
    /** Filter: File version name. */
    public String aFileVersionName;
    /** Filter: File description. */
    public String aDescription;
    /** Filter: File type IDs. */
    public long[] aFileTypeIds;
    /** Filter: File format IDs. */
    public long[] aFileFormatIds;
    /** Filter: File security option IDs. */
    public long[] aFileSecurityOptionIds;
    /** Filter: Original file name. */
    public String aOriginalFileName;
    /** Filter: File current or test user IDs. */
    public long[] aTestUserIds;
    /** Filter: File current or test user group IDs. */
    public long[] aTestUserGroupIds;
    /** Filter: File currently locked by user IDs. */
    public long[] aLockedByUserIds;

    /***************************************************************************************************************************************************************************************
     * Construction
     ***************************************************************************************************************************************************************************************/

    /**
     * Constructs a search object for the file
     * and initializes all data fields to their values.
     * 
     * @param aId The id.
     * @param aRecordStatusIds The record status Ids.
     * @param aLastUpdatedAfter The time limit.
     * @param aLastUpdatedBefore The time limit.
     * @param aCreatedAfter The time limit.
     * @param aCreatedBefore The time limit.
     * @param aUpdatedByIds The list of IDs of users.
     * @param aCreatedByIds The list of IDs of users.
     * @param aFileName The File name.
     * @param aFileVersionName The File version name.
     * @param aDescription The File description.
     * @param aFileTypeIds The file type IDs.
     * @param aFileFormatIds The file format IDs.
     * @param aFileSecurityOptionIds The file security option IDs.
     * @param aOriginalFileName The original file name.
     * @param aTestUserIds The file current or test user IDs.
     * @param aTestUserGroupIds The file current or test user group IDs.
     */
    public DataSearchFile(final long aId,
            final long[] aRecordStatusIds,
            final long aLastUpdatedAfter,
            final long aLastUpdatedBefore,
            final long aCreatedAfter,
            final long aCreatedBefore,
            final long[] aUpdatedByIds,
            final long[] aCreatedByIds,
            final String aFileName,
            final String aFileVersionName,
            final String aDescription,
            final long[] aFileTypeIds,
            final long[] aFileFormatIds,
            final long[] aFileSecurityOptionIds,
            final String aOriginalFileName,
            final long[] aTestUserIds,
            final long[] aTestUserGroupIds) {
        // The order matches DataSearch's constructor. The four long time limits and the two long[]
        // user lists are easy to swap unnoticed.
        super(aId,
                aRecordStatusIds,
                aLastUpdatedAfter,
                aLastUpdatedBefore,
                aCreatedAfter,
                aCreatedBefore,
                aUpdatedByIds,
                aCreatedByIds);
        this.aFileName = aFileName;
        this.aFileVersionName = aFileVersionName;
        this.aDescription = aDescription;
        this.aFileTypeIds = aFileTypeIds;
        this.aFileFormatIds = aFileFormatIds;
        this.aFileSecurityOptionIds = aFileSecurityOptionIds;
        this.aOriginalFileName = aOriginalFileName;
        this.aTestUserIds = aTestUserIds;
        // aLockedByUserIds is not a parameter here and keeps its Java default of null.
        this.aTestUserGroupIds = aTestUserGroupIds;
    }

    /**
     * Constructs a search object for the file
     * and initializes all data fields to their default values.
     */
    public DataSearchFile() {
        super();
        aFileName = null;
        aFileVersionName = null;
        aDescription = null;
        aFileTypeIds = null;
        aFileFormatIds = null;
        aFileSecurityOptionIds = null;
        aOriginalFileName = null;
        aTestUserIds = null;
        aTestUserGroupIds = null;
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
