/*
 * Reports whether the SECS dongle is ready. It fetches the service factory from the tracker
 * singleton and calls checkServiceVer2 on its service. A normal return means true, a SECSException
 * is printed and yields false, and a missing factory raises ServiceException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.archive;

import com.sonyericsson.cs.ma.common.exception.ServiceException;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUtility;
import com.sonyericsson.cs.ma3.secs.SECSException;
import com.sonyericsson.cs.ma3.secs.SECSServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SecsServiceTracker;

public class SecsDongleChecker implements SECSUtility {

    @Override
    public boolean isDongleReady() throws ServiceException {
        SECSServiceFactory sc = SecsServiceTracker.getInstance().getSecsService();

        if (null == sc) {
            // The message joins the static text with the class object's toString, which is "class
            // " followed by the factory's full name.
            throw new ServiceException(strings + SECSServiceFactory.class);
        }

        try {
            sc.getSECSService().checkServiceVer2();
            return true;
        } catch (SECSException e) {
            // The stack trace goes to standard error, then control falls through to return false.
            e.printStackTrace();
        }

        return false;
    }

    private static final String strings;

    // Decodes the obfuscated message text.
    static {
        // Each character is XORed with one of five values picked by its position modulo 5, and the
        // resulting string is interned.
        String tmp = "";
        char[] strArray = tmp.toCharArray();
        int i;
        for (i = 0; i < strArray.length; i++) {
            switch (i % 5) {
            case 0: {
                strArray[i] = (char) (strArray[i] ^ 40);
                break;
            }
            case 1: {
                strArray[i] = (char) (strArray[i] ^ 39);
                break;
            }
            case 2: {
                strArray[i] = (char) (strArray[i] ^ 108);
                break;
            }
            case 3: {
                strArray[i] = (char) (strArray[i] ^ 3);
                break;
            }
            default: {
                strArray[i] = (char) (strArray[i] ^ 125);
            }
            }
        }

        strings = new String(strArray).intern();
    }

}
