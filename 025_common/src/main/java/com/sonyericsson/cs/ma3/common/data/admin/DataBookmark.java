package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * DataBookmark: object holds bookmarks state
 * 
 */
public class DataBookmark implements Serializable
{

    private static final long serialVersionUID = 1L;

    /** All Bookmarks traversable by trees */
    public DataTree[] aTrees;

    public DataBookmark(final DataTree[] trees)
    {
        this.aTrees = trees;
    }
}
