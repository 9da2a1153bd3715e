package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * This class encapsulates the search criteria related to the <code>DataScript</code> database
 * class.
 *
 */
public class DataSearchASLTemplate extends DataSearch {
    /**
     * The <code>serialVersionUID</code> is the key that is used to validate different versions of
     * the DataObject. It is subsequently used to ensure that a loaded Script contains valid
     * DataObject implementations.
     */
    private static final long serialVersionUID = 1L;

    /*
     * No search-specific attributes used.
     */
}
