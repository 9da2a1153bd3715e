/*
 * An interior tree node: a name and an array of children, each of which may be another
 * DataTreeNode or a DataTreeLeaf, since both implement InterfaceDataTreeNodeContainable.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataTreeNode 
		implements	Serializable,
					InterfaceDataTreeNodeContainable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aNodeName;
	/**
	 * The constructor never sets this, so a new node has null children until the array is
	 * assigned, not an empty array.
	 */
	public InterfaceDataTreeNodeContainable[] aChildren;
	
	/******************************************************************************************/
	
	public DataTreeNode(String aNodeName) {
		this.aNodeName = aNodeName;
	} //DataTreeNode
		
} //end of class DataTreeNode
