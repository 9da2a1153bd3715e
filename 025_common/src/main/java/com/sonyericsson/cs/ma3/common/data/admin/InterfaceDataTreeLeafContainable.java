package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marker type for objects that a DataTreeLeaf may carry, such as DataTreeSearch.
 */
public interface InterfaceDataTreeLeafContainable {

} //end of interface InterfaceDataTreeLeafContainable
