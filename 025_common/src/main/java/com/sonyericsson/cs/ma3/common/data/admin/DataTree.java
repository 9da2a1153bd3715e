/*
 * Bundles a tree for transfer: its root node, a tree name and a stay-visible flag, each stored
 * exactly as passed, with the node graph under aRoot serialized along with it.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataTree implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public DataTreeNode aRoot;
	public String aTreeName;
	public boolean aStayVisible;
	
	public DataTree(DataTreeNode aRoot, String aTreeName, boolean aStayVisible) {
		this.aRoot = aRoot;
		this.aTreeName = aTreeName;
		this.aStayVisible = aStayVisible;
	} //DataTree
	
} //end of class DataTree
