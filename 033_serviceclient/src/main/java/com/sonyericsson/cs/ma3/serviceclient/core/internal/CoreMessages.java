/*
 * Holds the message texts as public static String fields that are filled when the class is first
 * initialized. The static block builds a bundle name by XOR, loads that ResourceBundle and hands
 * it, together with this Class object, to MessageLoader.load. Nothing in this class assigns the
 * fields otherwise, so their values come from that call or from outside code. Callers read the
 * fields directly, and the first such read is what triggers the loading.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.generic.annotations.Keep;
import com.sonyericsson.cs.generic.nls.MessageLoader;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The class has no public methods and its constructor is private, so it is used only through its
 * static fields.
 */
@Keep
public class CoreMessages {
	/**
	 * Fields have no initializers and are not final, so each stays null until assigned and any
	 * code can later reassign it. A field the loader does not set is read as null.
	 */
	public static String ServerCall_ServerError;
	public static String MainScriptExecution_ServiceExecutionTime;
	public static String ScriptSyncher_PreparingDownloadTask;
	public static String SynchIdentificationScriptMethod_CheckingForUpdates;
	public static String FileSynchHelper_FileDownload;
	public static String MIS_FW_UPDATE_FATAL_FLASH_ERROR;
	public static String MIS_FW_UPDATE_ERROR_FW_NOT_FOUND;
	public static String MIS_FW_UPDATE_ERROR_FW_INVALID_MAC;
	public static String INFO_GO_ONLINE_USER_FORCE_CHANGEPASSWORD;
	public static String ERROR_GO_ONLINE_USER_UNKNOWN;
	public static String ERROR_MISSING_USER_ALIAS;
	public static String ERROR_RUNTIME_CONFIG_HANDLING;
	public static String ERROR_APP_METHOD_INITDEBUG_INIT;
	public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_INIT_ENCRYPTION;
	public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_FINDING_DB_PATH;
	public static String ERROR_APP_METHOD_INITSTATISTIC_INIT;
	public static String ERROR_APP_METHOD_LOGIN_SERVERCONNECTION;
	public static String ERROR_APP_METHOD_LOGIN_VSC_STORE;
	public static String ERROR_APP_METHOD_LOGIN_NEW_INSTALLATION_PACKAGE_REQUIRED;
	public static String ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC;
	public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_SERVER;
	public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_DB;
	public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_CALL;
	public static String ERROR_APP_SYNCHPRODUCTS_CALL;
	public static String ERROR_APP_SYNCHPRODUCTS_LOCALDB;
	public static String ERROR_APP_SYNCHPRODUCTS_URL;
	public static String ERROR_APP_SYNCHPRODUCTS_INTERRUPTED;
	public static String ERROR_APP_SYNCHPRODUCTS_FILE_DOWNLOAD;
	public static String ERROR_APP_SYNCHPRODUCTS_SERVER;
	public static String SERVICE_INFOMESSAGE_MIS_BUSY_TITLE;
	public static String SERVICE_INFOMESSAGE_MIS_BUSY;
	/**
	 * Like every field here, these are read directly with no accessor, so no default replaces a
	 * null value before it reaches the caller.
	 */
	public static String DATABASE_ERROR_GENERAL;
	public static String DATABASE_ERROR_OBJECT_NOT_UNIQUE;
	public static String DATABASE_ERROR_ACCESS_DENIED;
	public static String DATABASE_ERROR_NO_OBJECT;
	public static String DATABASE_ERROR_UPDATED_RECORD;
	public static String DATABASE_ERROR_OBJECT_LOCKED;
	public static String DATABASE_ERROR_OBJECT_NOT_LOCKED;
	public static String DATABASE_ERROR_OBJECT_LOCKED_BY_OTHER;
	public static String DATABASE_ERROR_PASSWORD_USED;
	public static String ERROR_GENERAL;
	public static String ERROR_UNEXPECTED_INTERNAL;
	public static String ERROR_USER_ADVICE;
	public static String ERROR_SEE_LOGFILE;
	public static String FILE_REL_STATUS_UNDEFINED;
	public static String FILE_REL_STATUS_RELEASED;
	public static String FILE_REL_STATUS_TEST;
	public static String FILE_REL_STATUS_VERSION;
	public static String ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER;
	public static String ERROR_SYNCH_SCRIPT_NO_LONGER_MATCH_MODEL;
	public static String ERROR_SYNCH_SCRIPTS_FAILED;
	public static String ERROR_SYNCH_SCRIPTS_FAILED_GENERIC;
	public static String ERROR_SYNCH_SOME_SCRIPTS_FAILED_HEADER;
	public static String SCRIPT_SERVER_EXCEPTION;
	public static String SCRIPT_ERROR_LOCALDB_EXCEPTION;
	public static String SCRIPT_ERROR_SCRIPT_CORRUPT_EXCEPTION;
	public static String SCRIPT_COMMUNICATION_EXCEPTION;
	public static String SCRIPT_ERROR_SCRIPT_NOT_SELECTED;
	public static String SCRIPT_ERROR_RUN_ABORT;
	public static String SCRIPT_ERROR_RUN_SUCCESS;
	public static String SCRIPT_ERROR_OLD_WHATEVER_ERROR;
	public static String SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR;
	public static String SCRIPT_ERROR_SCRIPT_FAILED_PARSE_ERROR;
	public static String SCRIPT_ERROR_SCRIPT_FAILED_FILE_NOT_COMPLETE;
	public static String SCRIPT_ERROR_SCRIPT_METHOD_EXCEPTION;
	public static String SCRIPT_ERROR_SCRIPT_METHOD_FAILED;
	public static String SCRIPT_ERROR_SCRIPT_NOT_FOUND;
	public static String ERROR_SYNCH_SCRIPT_UNAVAILABLE;
	public static String SCRIPT_ERROR_FAILED_SUBSCRIPT_OUTPUT_ERROR;
	public static String SCRIPT_ERROR_BLUETOOTH_SERVER_ERROR;
	public static String SCRIPT_ERROR_MEMORYSTICK_CONTENT_TOO_LARGE;
	public static String SCRIPT_ERROR_MEMORYSTICK_IMAGE_NOT_SUPPORTED;
	public static String SCRIPT_ERROR_MEMORYSTICK_NOT_ACCESSIBLE;
	public static String SCRIPT_ERROR_MEMORYSTICK_OTHER_FAILURE;
	public static String SCRIPT_ERROR_MEMORYSTICK_SCALE_FAILED;
	public static String SCRIPT_ERROR_MEMORYSTICK_SIZE_FAILED;
	public static String SCRIPT_ERROR_MEMORYSTICK_NOT_PRESENT;
	public static String SCRIPT_ERROR_NO_IO_PROTOCOL_AVAILABLE;
	public static String SCRIPT_ERROR_NO_IO_ME_ADDRESS_AVAILABLE;
	public static String SCRIPT_ERROR_NO_IO_ADDRESS_AVAILABLE;
	public static String SCRIPT_ERROR_REMOTE_PROTOCOL_VIOLATION;
	public static String SCRIPT_ERROR_REMOTE_ERROR_RECEIVED;
	public static String SCRIPT_ERROR_ME_COMMUNICATION_ERROR;
	public static String SCRIPT_ERROR_LOCAL_PROTOCOL_VIOLATION;
	public static String SCRIPT_ERROR_TIMEOUT;
	public static String SCRIPT_ERROR_NO_GDFS_AREA_AVAILABLE;
	public static String SCRIPT_ERROR_PARAMETER_ERROR;
	public static String SCRIPT_ERROR_CORRUPT_AND_DELETED;
	public static String SCRIPT_ERROR_TA_FILE_EXCEPTION;
	public static String SCRIPT_ERROR_NOT_SUPPORTED_BY_PROTOCOL_OR_CONFIGURATION;
	public static String SCRIPT_ERROR_DEVICE_DISCONNECTED;
	public static String ERROR_METHOD_DEFAULT;
	public static String SCRIPT_ERROR_AUTHENTICATE_NOSC_NOSERVER;
	public static String ERROR_METHOD_IO_SENDFILE_GDFS;
	public static String ERROR_METHOD_IO_AUTHENTICATE;
	public static String ERROR_METHOD_IO_SENDFILE;
	public static String ERROR_METHOD_IO_SETBAUDRATE;
	public static String ERROR_METHOD_IO_OUTIN;
	public static String ERROR_METHOD_IO_OUTINAT;
	public static String ERROR_METHOD_IO_CSCA;
	public static String ERROR_METHOD_IO_LOADERCMD;
	public static String ERROR_METHOD_COMINTERFACE_SETCOMOPTION;
	public static String ERROR_METHOD_GENERAL_SETCOMMUNICATOR;
	public static String ERROR_METHOD_GENERAL_WAITFORCOMMUNICATOR;
	public static String SERVICE_ACTIONMESSAGE_SUCCESS;
	public static String SERVICE_ACTIONMESSAGE_BLUETOOTH_SERVER_ERROR;
	public static String REGISTRATION_NOT_UNIQUE;
	public static String REGISTRATION_PASSWORD_ALREADY_USED;
	public static String REGISTRATION_UNRECOGNIZED_ERROR;
	public static String REGISTRATION_RETRY;
	public static String SERVICE_INFOMESSAGE_NO_SPACE_LEFT_FOR_SFA;
	public static String SERVICE_INFOMESSAGE_GDFS_WARNING;
	public static String SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR;
	public static String SERVICE_INFOMESSAGE_CSCA_COMMAND_FAILED;
	public static String SERVICE_INFOMESSAGE_CSCA_NOT_NEEDED;
	public static String SERVICE_INFOMESSAGE_PARAM_CERTIFICATE_ERROR;
	public static String SERVICE_INFOMESSAGE_PARAM_SIMLOCKDATA_ERROR;
	public static String SERVICE_INFOMESSAGE_READ_ACTIVATION_UNITS_FAILED;
	public static String SERVICE_INFOMESSAGE_PARSE_ACTIVATION_UNITS_FAILED;
	public static String SERVICE_INFOMESSAGE_WRITE_ACTIVATION_UNITS_FAILED;
	public static String ERROR_ONLINE_SCRIPTS_RUNNING_HEADER;
	public static String ERROR_ONLINE_SCRIPTS_RUNNING;
	public static String FORCE_CHANGE_PASSWORD_NEW_PASSWORD_OK;
	public static String FORCE_CHANGE_PASSWORD_GET_USER_ID_ERROR;
	public static String FORCE_CHANGE_PASSWORD_SYSTEM_ERROR;
    /**
     * Renaming, adding or removing a field changes the set of fields MessageLoader.load sees on
     * this class, since it receives the Class object rather than a list of names.
     */
    public static String SERVER_CONNECTION_FAILED_TITLE;
    public static String SERVICE_ACTIONMESSAGE_FAILED;
    public static String SERVICE_INFOMESSAGE_NO_SCRIPT_AVAILABLE_OFFLINE;

	static {
		// Each character is XORed in place with a key that cycles every five positions through 69,
		// 53, 23, 19 and 6. Position 8, for example, gives 8 % 5 = 3 and so uses 19. The compound
		// assignment narrows the int result back to char without a cast.
		char[] decChars = "".toCharArray();
		for (int i = 0; i < decChars.length; ++i) {
			switch (i % 5) {
			case 0:
				decChars[i] ^= 69;
				break;
			case 1:
				decChars[i] ^= 53;
				break;
			case 2:
				decChars[i] ^= 23;
				break;
			case 3:
				decChars[i] ^= 19;
				break;
			default:
				decChars[i] ^= 6;
				break;
			}
		}
		// intern returns the pooled String instance for this text, so equal bundle names share one
		// object.
		String bundleName = new String(decChars).intern();
		// getBundle looks the name up for the default locale. If no bundle is found it throws
		// MissingResourceException, which during static initialization surfaces as
		// ExceptionInInitializerError, and later uses of the class then fail with
		// NoClassDefFoundError.
		initialize(PropertyResourceBundle.getBundle(bundleName));
	}

	
    /**
     * Initializes the class with resources from the given bundle
     * 
     * @param messageBundle The language specific message bundle that holds the resources
     */
    private static void initialize( final ResourceBundle messageBundle ) {
        // A static initializer runs once per class loader, so this loader is created and used only
        // once.
        MessageLoader manager = new MessageLoader();
        // The Class object and the bundle are all the loader receives. Any link between bundle
        // keys and fields is made inside load.
        manager.load( CoreMessages.class, messageBundle );
    }

    /**
     * Private, so no instance is ever created and all state stays static.
     */
    private CoreMessages() {
    }

}
