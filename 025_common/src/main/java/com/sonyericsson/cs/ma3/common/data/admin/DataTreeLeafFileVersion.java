/*
 * A tree leaf that also names one specific DataFileVersion; name and user object go to
 * DataTreeLeaf, and the inherited flags start false.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataTreeLeafFileVersion
		extends DataTreeLeaf{
	
	public DataFileVersion aSpecificVersion;
	
	private static final long serialVersionUID = 1L;
	
	public DataTreeLeafFileVersion(String aName,
				InterfaceDataTreeLeafContainable aUserObject,
				DataFileVersion aSpecificVersion) {
		super(aName, aUserObject);
		
		this.aSpecificVersion = aSpecificVersion;
	} //DataTreeLeafFileVersion
	
} //DataTreeLeafFileVersion
