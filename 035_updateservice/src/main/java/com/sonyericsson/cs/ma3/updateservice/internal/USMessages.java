/*
 * Holds the application's user-visible texts as public static String fields, one per message,
 * filled from a property bundle for a chosen locale. setLocale finds the bundle through
 * BundleControl, has BundleFieldLoader write its values into these fields, and records the locale
 * actually loaded. The static block runs it once with the system default locale. getAllStrings
 * reads the same fields back by reflection, and getBundleName hands the bundle base name to other
 * classes in this package.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.generic.bundle.BundleFieldLoader;
import com.sonyericsson.cs.generic.nls.Messages;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@Messages
public class USMessages {

    public static boolean flag;

    /**
     * Static initializers run in textual order, so this array is decoded before the static block
     * below calls setLocale. That call relies on indexes 0 to 4, and index 1 is the bundle base
     * name.
     */
    private static final String[] strings = new String[] {
            USMessages.decode(""),
            USMessages.decode(""),
            USMessages.decode(""),
            USMessages.decode(""),
            USMessages.decode(""), };

    /**
     * The logger must stay above the static block. setLocale logs through it, and a logger
     * declared further down would still be null on that first call.
     */
    private static Logger logger = LoggerFactory.getLogger();

    static {
        // This block runs after strings and logger are set. The message fields below have no
        // initializers, so nothing overwrites the values this call loads. Giving any of them an
        // initializer would reset the loaded value, because that initializer would run after this
        // block.
        setLocale(Locale.getDefault());
    }

    /**
     * Each message field stays public, static and non-final. The field loader assigns it, and
     * getAllStrings finds only fields with exactly those modifiers. Adding final would drop a
     * field from getAllStrings.
     */
    public static String Startup_Initializing;
    public static String Startup_Welcome;
    public static String Startup_ProgressInitializing;
    public static String Startup_ProgressSynchronizing;
    public static String Startup_ProgressConfigureNetwork;
    public static String Startup_ProgressServerConnect;
    public static String Startup_ProgressCheckingUpdates;
    public static String Startup_NoNetworkTitle;
    public static String Startup_NoNetworkMsg;
    public static String Update;
    public static String Button_Yes;
    public static String Button_No;
    public static String Button_Ok;
    public static String Button_Exit;
    public static String Button_Cancel;
    public static String Button_Previous;
    public static String Button_Next;
    public static String Button_Back;
    public static String Button_Retry;
    public static String Button_UpdateMore;
    public static String ManipulatedPhone;
    public static String USFrame_UpdateService;
    public static String USFrame_UpdateServicePro;
    public static String Application_UnexpectedError;
    public static String Application_UnexpectedErrorInfo;
    public static String Application_Unavailable;
    public static String Application_UnavailableInfo;
    public static String Application_Version;

    public static String Welcome_Welcome;
    public static String Welcome_BringTheLatestSoftware;
    public static String Welcome_RecommendBackup;
    public static String Welcome_HowtoBackup;
    public static String Welcome_Language;
    public static String Welcome_Instruction;
    public static String Welcome_BeforeYouStart;
    public static String Welcome_Start;
    public static String Welcome_Exit;
    public static String Welcome_LicenseAgreementLink;

    public static String LicenseDialog_Title;

    public static String Backup_Why;
    public static String Backup_BackupInfo;
    public static String Backup_HowToBackupClose;
    public static String Backup_HowToBackup;

    public static String LanguagePopUp_SelectLanguage;
    public static String LanguagePopUp_LanguageSettings;

    public static String AlreadyRunning_Title;
    public static String AlreadyRunning_Info;

    public static String BackupGoodIdea;
    public static String Product_Select_By_Type;
    public static String Product_Select_Model;
    public static String Product_Go_Directly_To;

    public static String ProxyLogin_LoginTitle;
    public static String ProxyLogin_LoginOKButton;
    public static String ProxyLogin_LoginCancelButton;
    public static String ProxyLogin_LoginUsernameLabel;
    public static String ProxyLogin_LoginPasswordLabel;

    public static String ProxyLogin_LginErrorTitle;
    public static String ProxyLogin_LginErrorMessage;

    public static String Product_SelectPhone;
    public static String Product_SelectProduct;
    public static String Confirm_UserDataLost;
    public static String Confirm_UserDataNotLost;
    public static String BeforeUpdatingPhone;

    public static String Connect_ConnectingProduct;
    public static String Connect_ConnectingPhone;
    public static String Connect_CheckingConnectedProduct;
    public static String Connect_CheckingConnectedPhone;
    public static String Connect_UnsupportedProduct;
    public static String Connect_UnsupportedProductInfo;
    public static String CheckUsbCable;

    public static String Connect_UpdateProcessProduct;
    public static String Connect_UpdateProcessPhone;

    public static String Confirm_UpdateAvailableInfoPhone;
    public static String Confirm_UpdateAvailablePhone;
    public static String Confirm_UpToDatePhone;
    public static String Confirm_PopUpConfirmInfo;
    public static String Confirm_PopUpConfirmTitle;
    public static String Confirm_Install;
    public static String Confirm_Update;
    public static String Confirm_Reinstall;
    public static String Confirm_Note;
    public static String Confirm_UpToDateProduct;
    public static String Confirm_UpdateAvailableProduct;
    public static String Confirm_UpdateAvailableInfo;
    public static String Confirm_UpToDateInfo;
    public static String Confirm_ChoiceUpdateInfo;
    public static String Confirm_ReinstallInfo;
    public static String Confirm_SelectType;
    public static String Confirm_ConfirmInstallation;
    public static String Confirm_ChoiceUpdateResetInfo;
    public static String PlayNow_ThankYou;
    public static String PlayNow_FindOut;
    public static String PlayNow_Charges;
    public static String PlayNow_LastChanceWrite;
    public static String PlayNow_FindOutInfo;
    public static String PlayNow_Expires;
    public static String PlayNow_VoucherCode;
    public static String PlayNow_DidYouWrite;
    public static String PlayNow_WriteDown;

    public static String ProductTracker_FailedToDetectProduct;
    public static String ProductTracker_FailedToDetectProductInfo;
    public static String ProductTracker_FailedToCheckForUpdates;
    public static String ProductTracker_FailedToCheckForUpdatesInfo;

    public static String FormFactor_ShowAll;
    public static String FormFactor_ShowStick;
    public static String FormFactor_ShowClamshell;
    public static String FormFactor_ShowSlider;
    public static String FormFactor_ShowPda;
    public static String FormFactor_PcCard;
    public static String FormFactor_ShowSwivel;
    public static String FormFactor_ShowQwerty;

    public static String Install_DoNotDisconnectProduct;
    public static String Install_DoNotDisconnectPhone;
    public static String Install_DownloadAndInstall;
    public static String Install_PleaseBePatient;
    public static String Install_Downloading;
    public static String Install_DownloadCompleted;
    public static String Install_Installing;
    public static String Install_InstallingSoftwareProduct;
    public static String Install_InstallingSoftwarePhone;

    public static String Finished_InstallationSuccessful;
    public static String Finished_Finished;
    public static String Finished_PhoneUpdated;
    public static String Finished_ProductUpdated;
    public static String Finished_NoUpdatesInfoProduct;
    public static String Finished_NoUpdatesProduct;
    public static String Finished_NoUpdatesInfoPhone;
    public static String Finished_NoUpdatesPhone;

    public static String Finished_InstallationFailed;
    public static String Finished_UpdateFailed;
    public static String Finished_InstallationFailedDownloadError;
    public static String Finished_InstallationFailedProductLost;
    public static String Finished_InstallationFailedPhoneLost;
    public static String Finished_InstallationFailedRetryProduct;
    public static String Finished_InstallationFailedRetryPhone;
    public static String Finished_MoreHelp;

    public static String MakeSureBatteryIsHalfFull;

    public static String Number_1;
    public static String Number_2;
    public static String Number_3;
    public static String Number_4;
    public static String Number_5;
    public static String Number_6;
    public static String Number_7;
    public static String Number_8;
    public static String Number_9;
    public static String Number_10;
    public static String Number_11;
    public static String Number_12;
    public static String Number_13;
    public static String Number_14;
    public static String Number_15;
    public static String Number_16;
    public static String Number_17;
    public static String Number_18;
    public static String Number_19;
    public static String Number_20;

    public static String UpdateCompleted;

    public static String PathStep_Connect;
    public static String PathStep_Product;
    public static String PathStep_Confirm;
    public static String PathStep_Install;
    public static String PathStep_Finished;

    /**
     * Returns the locale of the last bundle loaded, which need not equal the one last requested.
     * It is null if no setLocale call has succeeded yet.
     */
    public static Locale getLocale() {

        return USMessages.currentLocale;
    }

    /* the base name of the message bundles */
    static String getBundleName() {

        // This is the same base name setLocale passes to getBundle, so callers load the same
        // bundle family.
        return USMessages.strings[1];
    }

    private USMessages() {

        /* do not instantiate */
    }

    /**
     * If getBundle throws MissingResourceException, the error is logged and every message field,
     * along with currentLocale, keeps its previous value. A failed switch therefore leaves the
     * last loaded language in place, and the method returns normally either way.
     */
    public static void setLocale(Locale locale) {

        try {
            // A null locale makes getBundle throw NullPointerException, which the catch below does
            // not handle. The lookup goes through BundleControl rather than the default control.
            ResourceBundle tempResourceBundle = PropertyResourceBundle.getBundle(
                    USMessages.strings[1], locale,
                    new BundleControl());

            /* Replace the variable values */
            new BundleFieldLoader().load(USMessages.class, tempResourceBundle);

            /* Set the correct locale */
            USMessages.currentLocale = tempResourceBundle.getLocale();

            // The log line shows the loaded locale first and the requested one second, so any
            // difference between them is visible.
            USMessages.logger.info(USMessages.strings[0] + USMessages.currentLocale + USMessages.strings[3] + locale
                    + USMessages.strings[4]);
        }

        catch (MissingResourceException e) {
            // The failure is logged with code EC_B6_000 and the exception message. Callers get no
            // signal that the language did not change.
            USMessages.logger.error(ErrorCode.EC_B6_000,
                    new StringBuilder(USMessages.strings[2]).append(e.getMessage()).toString(), e);
        }
    }

    /**
     * This field is declared after the static block without an initializer. An initializer here
     * would run after that block and erase the locale it set.
     */
    private static Locale currentLocale;

    /**
     * Returns the current value of every public static String field, in the order
     * getDeclaredFields gives. Java does not specify that order, so callers must not rely on
     * positions.
     */
    public static String[] getAllStrings() {

        final boolean flag = USMessages.flag;
        final Field[] fields = USMessages.class.getDeclaredFields();
        ArrayList<String> allStrings = new ArrayList<String>();
        if (flag) {
            BasePanel.counter++;
        }
        // Modifier value 9 is exactly PUBLIC (1) plus STATIC (8). The private static final strings
        // array and currentLocale fail this test, and flag fails the String type check. A message
        // field made final would have value 25 and be silently skipped.
        for (Field f : fields) {
            /* public static String fields only */
            if (f.getModifiers() == 9 &&
                    f.getType() == String.class) {
                try {
                    // get(null) works because the fields are static. A field the loader never set
                    // contributes null to the result.
                    allStrings.add((String) f.get(null));
                }
                catch (IllegalAccessException e) {
                    // Only public fields pass the filter, so access is not expected to fail. If it
                    // does, the exception is rethrown unchecked rather than skipped.
                    throw new RuntimeException(e);
                }
            }
        }

        return allStrings.toArray(new String[allStrings.size()]);
    }

    /* Stored strings are XOR-scrambled with a five-value rotating key */
    private static String decode(final String encoded) {

        // Index 6 uses key 12, because 6 % 5 is 1. The key sequence differs from the one in
        // LocaleName, so text scrambled for one decoder does not decode in the other.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 102;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
