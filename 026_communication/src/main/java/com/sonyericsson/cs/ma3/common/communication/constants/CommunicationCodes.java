/*
 * Integer codes for message types and severities; types are 100 and 200, then 300 to 340 in steps
 * of 10.
 */
package com.sonyericsson.cs.ma3.common.communication.constants;

public class CommunicationCodes {

    public static final int TYPE_CONNECT = 100;

    public static final int TYPE_DATA = 200;

    public static final int TYPE_ACK = 300;

    public static final int TYPE_RETRY = 310;

    public static final int TYPE_CANCEL = 320;

    public static final int TYPE_TIMEOUT = 330;

    public static final int TYPE_CLOSE = 340;

    /**
     * 200 * 5 gives 1000; warning and info follow at 1010 and 1020.
     */
    public static final int CODE_ERROR = CommunicationCodes.TYPE_DATA * 5;

    public static final int CODE_WARNING = CommunicationCodes.CODE_ERROR + 10;

    public static final int CODE_INFO = CommunicationCodes.CODE_WARNING + 10;
    
    /**
     * Not final, so any code may change it at run time.
     */
    public static boolean toggled = false;
    
}
