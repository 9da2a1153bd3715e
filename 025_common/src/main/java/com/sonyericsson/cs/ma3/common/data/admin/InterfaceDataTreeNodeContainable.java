package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marker type for what a DataTreeNode may hold as children: nodes and leaves.
 */
public interface InterfaceDataTreeNodeContainable {

} //end of interface InterfaceDataTreeNodeContainable
