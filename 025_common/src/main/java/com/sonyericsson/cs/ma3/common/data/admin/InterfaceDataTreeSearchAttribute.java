package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marker type with no members; no class shown here implements it.
 */
public interface InterfaceDataTreeSearchAttribute {
	
} //end of interface InterfaceDataTreeSearchAttribute
