/*
 * A leaf for the admin tree: a name plus a user object of any InterfaceDataTreeLeafContainable
 * type. Because it implements InterfaceDataTreeNodeContainable, it can sit in a DataTreeNode's
 * children next to other nodes.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataTreeLeaf
		implements	Serializable,
					InterfaceDataTreeNodeContainable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public String aName;
	public InterfaceDataTreeLeafContainable aUserObject;
	
	/**
	 * The constructor sets neither flag, so both start false until assigned directly.
	 */
	public boolean aAvailable;
	public boolean aVisibleInDomain;
	
	/******************************************************************************************/
	
	public DataTreeLeaf(String aName, InterfaceDataTreeLeafContainable aUserObject) {
		this.aName				= aName;
		this.aUserObject		= aUserObject;
	} //DataTreeLeaf
	
} //end of class DataTreeLeaf
