/*
 * Holds a saved search as tree-leaf content: the DataSearch, an int object id code and a flag for
 * searching at open. Implementing InterfaceDataTreeLeafContainable lets it serve as a
 * DataTreeLeaf's user object.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataTreeSearch
		implements	Serializable,
					InterfaceDataTreeLeafContainable{
	/******************************************************************************************/
	private static final long serialVersionUID = 1L;
	/******************************************************************************************/
	
	public DataSearch aSearchObject;
	public int aObjectIdCode;
	public boolean aSearchAtOpen;
	
	/**
	 * Both arrays stay null after construction; no method here fills them, so they are assigned
	 * directly.
	 */
	public boolean[] aIncludedAttributes;
	public DataObject[][] aAttributeObjects;
	
	/******************************************************************************************/
	
	public DataTreeSearch(DataSearch aSearchObject, int aObjectIdCode, boolean aSearchAtOpen) {
		this.aSearchObject = aSearchObject;
		this.aObjectIdCode = aObjectIdCode;
		this.aSearchAtOpen = aSearchAtOpen;
	} //DataTreeSearch
	
} //end of class DataTreeSearch
