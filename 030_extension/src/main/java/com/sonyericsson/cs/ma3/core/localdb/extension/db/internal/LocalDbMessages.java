/*
 * Keeps the local-database initialisation messages in public static String fields, which are
 * filled once in the static block. That block rebuilds a bundle name from an embedded character
 * array by XOR, loads the property bundle with that name, and passes the class and bundle to
 * MessageLoader.load.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.internal;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@com.sonyericsson.cs.generic.annotation.MessageClass
public class LocalDbMessages {
	public static String InitLocalDbMethod_InitLocalDB;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB ;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB ;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN;
    public static String ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES;

static{
	// XOR-decodes the embedded bundle name
	char [] cs2="".toCharArray();
	for(int i=0;i<cs2.length;i++)
	{	
		char v;
		// The key repeats every five characters, so position 7 gives 7 % 5 = 2 and uses key 5.
		v = cs2[i];int index = i%5;
		switch(index){
		case 0:			index= 63;			break;
		case 1:			index= 68;			break;
		case 2:			index= 5;			break;
		case 3:			index= 35;			break;
		default:		index= 16;			break;
		}
		cs2[i] = (char)(v ^ index);
	}
String s = new String(cs2).intern();

// If no bundle has this name, getBundle throws MissingResourceException, and class initialisation
// fails.
ResourceBundle r= PropertyResourceBundle.getBundle(s);
initialize(r);

}

    
private static void initialize(final ResourceBundle config) {
	new com.sonyericsson.cs.generic.nls.MessageLoader().load(LocalDbMessages.class, config);
}

    private LocalDbMessages() {
    	// do nothing.
    }
}
