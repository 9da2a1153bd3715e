/*
 * Holds the localized instruction texts as public static strings and loads the message bundle
 * behind them. The static initializer unmasks a small table of constant strings, creates the
 * logger and only then calls setLocale with the JVM default locale, because setLocale reads that
 * table and logs through the logger. setLocale looks up a property bundle for a locale, registers
 * it with a BundleRegistry against this class, and records the locale the bundle actually resolved
 * to, which getLocale returns.
 */
package com.sonyericsson.cs.ma3.core.adapter.instruction;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.generic.bundle.BundleRegistry;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Handles localized messages
 * 
 */
@Keep
public class InstructionMessages {

    private static Logger logger;
    /**
     * Locale of the last bundle that loaded successfully, which need not equal the one requested;
     * stays null if the load in the static initializer fails and no later call succeeds.
     */
    private static Locale currentLocale;

    /**
     * Instruction texts read by other classes such as UsbInstructions; readers see whatever value
     * a field holds at the moment they read it.
     */
    public static String ConnectMicroUsbCableToPc;
    public static String CloseWirelessManager;
    public static String ContinueHoldingCallKey;
    public static String DisconnectPhone;
    public static String InsertSimInPcCard;
    public static String PcCardOtherInternetConnection;
    public static String Press5AndConnectUsbCable;
    public static String Release2Button;
    public static String StartPhoneAfterUpdate;
    public static String ConnectDeskstandToPc;
    public static String ContinueHolding5Button;
    public static String InsertPcCard;
    public static String MakeSureBatteryIsHalfFull;
    public static String PlacePhoneInDeskstand;
    public static String RemoveAndReinsertBattery;
    public static String RemovePcCard;
    public static String RemoveSimFromPcCard;
    public static String TurnOffPhone;
    public static String PleaseWait;
    public static String WaitForLogo;
    public static String Press2AndConnectUsbCable;
    public static String ConnectMiniUsbCableToPc;
    public static String ContinueHoldingButtons;
    public static String ReleaseBackButton;
    public static String InstallActiveSync;
    public static String ConnectUsbCableToPc;
    public static String TurnOffPhoneAndWait;
    public static String ContinueHolding2Button;
    public static String PressBackAndConnectUsbCable;
    public static String ConnectMicroUsbCableToPhone;
    public static String ReleaseCButton;
    public static String PressCAndConnectUsbCable;
    public static String Release5Button;
    public static String ContinueHoldingCButton;
    public static String PressCallAndConnectUsbCable;
    public static String ReleaseCallKey;
    public static boolean loaded = false;
    public static String ContinueHoldingBackButton;
    public static String RemoveWaitAndReinsertBattery;
    public static String PressVolumeAndPowerButtons;
    public static String ConnectMiniUsbCableToPhone;

    /**
     * Unmasked constants: index 0 is the bundle base name given to getBundle, indexes 4, 2 and 1
     * frame the info log text, and index 3 prefixes the error log text.
     */
    private static final String strings[];

    // The string constants are stored XOR-masked with a five-character key.
    static {
        String encoded[] = { "", "", "", "", "" };
        String as[] = new String[encoded.length];
        // Each character is XORed with the key entry picked by its index modulo 5, so index 7 uses
        // the case 2 entry and index 9 falls to the default entry; XOR undoes itself, so one pass
        // restores the text.
        for (int j = 0; j < encoded.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int i = 0; i < ac.length; i++) {
                int k1;
                switch (i % 5) {
                    default:
                        k1 = 9;
                        break;
                    case 0:
                        k1 = 39;
                        break;
                    case 1:
                        k1 = 96;
                        break;
                    case 2:
                        k1 = 99;
                        break;
                    case 3:
                        k1 = 33;
                        break;
                }
                ac[i] = (char) (ac[i] ^ k1);
            }
            as[j] = (new String(ac)).intern();
        }
        strings = as;
        logger = LoggerFactory.getLogger();
        InstructionMessages.setLocale(Locale.getDefault());
    }

    /**
     * Loads the bundle for the given locale through a MessageBundleLoader and registers it for
     * this class; a MissingResourceException is only logged, and currentLocale keeps its earlier
     * value.
     */
    public static void setLocale(Locale locale) {
        ResourceBundle rb;
        try {
            rb = PropertyResourceBundle.getBundle(
                    strings[0], locale,
                    new MessageBundleLoader());
            BundleRegistry brr = new BundleRegistry();
            brr.register(InstructionMessages.class, rb);
            // getBundle may fall back to a more general bundle, so a request for de_CH answered by
            // a de bundle stores de here, and the log line shows both locales.
            currentLocale = rb.getLocale();
            logger.info((new StringBuilder()).append(strings[4])
                    .append(currentLocale).append(strings[2])
                    .append(locale).append(strings[1])
                    .toString());
        } catch (MissingResourceException mre) {
            // Logged with error code EC_B5_05E and the exception attached; the method then returns
            // normally, so callers see no failure beyond getLocale still giving the previous
            // value.
            logger.error(ErrorCodes.EC_B5_05E,
                         (new StringBuilder()).append(strings[3])
                                 .append(mre.getMessage())
                                 .toString(),
                         mre);
        }
    }

    /**
     * Returns the currentLocale.
     * 
     * @return the currentLocale
     */
    public static Locale getLocale() {
        return currentLocale;
    }
}
