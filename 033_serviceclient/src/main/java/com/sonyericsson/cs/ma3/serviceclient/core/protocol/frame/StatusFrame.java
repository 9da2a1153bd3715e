/*
 * Frame with type byte 0x05 when created empty or from head, body and trailer arrays, and 0x04
 * when parsed from raw bytes; its name is a plain constant.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

public class StatusFrame            extends AbstractFrame {
	
	// --------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// --------------------------------------------------------------------------------------------
	/** CONSTRUCTOR */
	public              StatusFrame ( final int category , final int priority                                                       ) { 
                                                                           // For frames built this way, 0x05 reaches header
                                                                           // byte 1 through fill and goes into each
                                                                           // lookupMapped call.
                                                                           super ( category , priority                              , (byte) 0x05 ); }
	/** CONSTRUCTOR */
	public              StatusFrame ( final int category , final int priority , final byte[] head , final byte[] body , final byte[] trail            ) { 
                                                                           super ( category , priority , head      , body      , trail       , (byte) 0x05 ); }
	/** CONSTRUCTOR */
	public              StatusFrame ( final int category , final int priority , final byte[] raw                                                       ) throws DescriptorLookupException { 
                                                                           // Parsed frames take type 0x04, so status checks on
                                                                           // them look up type 0x04, not 0x05.
                                                                           super ( category , priority , raw                        , (byte) 0x04 ); }
		// ----------------------------------------------------------------------------------------
		// OVERRIDES - SUPER - AbstractFrame
		// ----------------------------------------------------------------------------------------
		/** NAME */
		public static final String  NAME = "";
		/**
		 * Returns NAME directly, with no decoding step, unlike DataFrame and ErrorFrame.
		 */
		@Override
		public      String   getTypeName() { 
                 return                                  NAME ; }
	    
};
