package com.sonyericsson.cs.ma3.serviceclient.module.ui.labels;

import java.util.Hashtable;

/**
 * Static holder for three tables of text labels.
 */
public class LabelTables {
	public static boolean checkFlag;
    private static Hashtable<String, String> firstTable = new Hashtable<String, String>();
    private static Hashtable<String, String> secondTable = new Hashtable<String, String>();
    private static Hashtable<String, String> thirdTable = new Hashtable<String, String>();

    /**
     * Replace one of the label tables.
     * 
     * @param texts Text labels and their values
     * @param tableNumber Number of the table to replace (1 to 3)
     */
    public static void setTable(Hashtable<String, String> texts, int tableNumber) {
    	boolean flag1=checkFlag;
        switch (tableNumber) {
        case 1:
            firstTable = texts;
            if(flag1){
            	secondTable=texts;
            	thirdTable=texts;
            	break;
            }
            
            return;
        case 2:
            secondTable = texts;
            if(flag1){
            	thirdTable=texts;
            	break;
            }
            return;
        case 3:
            thirdTable = texts;
            
        default:
        	
        }

    }
    

    /**
     * Find a label by key.
     * 
     * @param key Label key
     * @param tableNumber Number of the table to look into (1 to 3).
     * @return The value from that table, or the key if the table number is unknown.
     */
    public static String lookup(String key, int tableNumber) {
        switch (tableNumber) {
        case 1:
            return firstTable.get(key);
        case 2:
            return secondTable.get(key);
        case 3:
            return thirdTable.get(key);
        }
        return key;
    }
   

}
