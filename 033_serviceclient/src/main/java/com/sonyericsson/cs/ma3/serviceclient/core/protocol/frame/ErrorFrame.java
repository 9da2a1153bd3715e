/*
 * Frame that uses type byte 0x04 for all three ways of construction, so parsed and newly filled
 * frames share one lookup type; its name is decoded once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

public class ErrorFrame             extends AbstractFrame {
	
	// --------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// --------------------------------------------------------------------------------------------
	/** CONSTRUCTOR */
	public              ErrorFrame ( final int category , final int priority                                                       ) { 
                                                                            super ( category , priority                              , (byte) 0x04 ); }
	/** CONSTRUCTOR */
	public              ErrorFrame ( final int category , final int priority , final byte[] head , final byte[] body , final byte[] trail            ) { 
                                                                            super ( category , priority , head      , body      , trail       , (byte) 0x04 ); }
	/** CONSTRUCTOR */
	public              ErrorFrame ( final int category , final int priority , final byte[] raw                                                       ) throws DescriptorLookupException { 
                                                                            // Unlike the other frame classes, parsing keeps the
                                                                            // same type byte as the other constructors.
                                                                            super ( category , priority , raw                        , (byte) 0x04 ); }
		// ----------------------------------------------------------------------------------------
		// OVERRIDES - SUPER - AbstractFrame
		// ----------------------------------------------------------------------------------------
		/** NAME */
		public static final String NAME = generateLabel();

		/**
		 * Runs during class initialization to set NAME. It decodes in the same way as DataFrame's
		 * LABEL but with its own five keys, e.g. index 6 takes the index-1 key 0x56, and it
		 * interns the result.
		 */
		private static String generateLabel() {
			char[] labelChars = "".toCharArray();
			for (int i = 0; i < labelChars.length; i++)
			{
				int key;
				switch (i % 5) {
				case 0:
					key = 0x4A;
					break;
				case 1:
					key = 0x56;
					break;
				case 2:
					key = 0x49;
					break;
				case 3:
					key = 0x7F;
					break;
				default:
					key = 0x5F;
				}
				labelChars[i] ^= key;
			}
			return new String(labelChars).intern();
		}
		/**
		 * Returns NAME, computed once, so repeated calls give the same interned instance.
		 */
		@Override
		public      String   getTypeName() { 
                 return                                  NAME ; }
    
};
