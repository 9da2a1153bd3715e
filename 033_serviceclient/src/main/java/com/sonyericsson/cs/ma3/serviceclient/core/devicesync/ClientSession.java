/*
 * Holds one process-wide session of client state: device id, locale, language, token, client info,
 * payload, extras, error code and a session time. The single instance is created lazily by
 * getInstance, and its constructor loads or creates a device id in the Windows registry.
 * Persistent values go through KeyValueStore under the current storage key, so setStorageKey must
 * be called before storing, reading, removing or persisting the session time has any effect. Fixed
 * strings come from a table built by the static block below.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.serviceclient.model.ServiceClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.base.storage.KeyValueStore;
import com.sonyericsson.cs.registry.WinRegistryEditor;
import com.sonyericsson.cs.registry.WinRegistryEditorFactory;
import com.sonyericsson.cs.registry.WinRegistryKey;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientSession
{

    private static ClientSession instance;
    private String language;
    private Map<String, String> extras;
    private String deviceId = null;
    private long sessionTime = -1;
    private String sessionToken;
    private ServiceClientInfo clientInfo;
    public static final String DEFAULT_NAME;
    private String locale = DEFAULT_NAME;
    private String storageKey;
    private boolean enabled = false;
    public static final String ROOT_KEY;
    /**
     * Text used as registry path and value name, storage key for the session time and the
     * setExtras error message, indexed by position.
     */
    private static final String[] STRINGS;


    // string table, decoded when the class is loaded
    static
    {
        DEFAULT_NAME = decode( "" );
        ROOT_KEY = decode( "" );
        final String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ )
        {
            STRINGS[index] = decode( encoded[index] );
        }
    }


    /**
     * Reverses the XOR encoding one char at a time, cycling through five keys by position, so
     * position 6 uses key 8 because 6 % 5 is 1; an empty input yields an empty interned string.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for ( int pos = 0; pos < chars.length; pos++ )
        {
            int key;
            switch ( pos % 5 )
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[pos] = (char) ( chars[pos] ^ key );
        }
        return new String( chars ).intern();
    }


    public String getLocale()
    {
        return locale;
    }


    /**
     * Accepts only the first non-null locale that replaces the default; once locale differs from
     * DEFAULT_NAME, later calls are ignored, while null is always ignored.
     */
    public void setLocale( String locale )
    {
        if ( locale != null && this.locale.equals( DEFAULT_NAME ) )
        {
            this.locale = locale;
        }
    }


    public boolean isLocaleChanged()
    {
        return !DEFAULT_NAME.equals( locale );
    }


    private byte[] payload;


    public void clearPayload()
    {
        payload = null;
    }


    public byte[] getPayload()
    {
        return payload;
    }


    public boolean hasPayload()
    {
        return payload != null;
    }


    /**
     * Stores the given array reference as is; hasPayload reports true until clearPayload sets it
     * back to null.
     */
    public void setPayload( byte[] batteryInfo )
    {
        payload = batteryInfo;
    }


    public boolean isEnabled()
    {
        return enabled;
    }


    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    private int errorCode;


    public static int debugMode = 0;


    public String getSessionToken()
    {
        return sessionToken;
    }


    public void setSessionToken( String sessionToken )
    {
        this.sessionToken = sessionToken;
    }


    /**
     * Reads the device id first, and starts errorCode at -1 until setErrorCode records a value.
     */
    private ClientSession()
    {
        loadDeviceId();
        extras = new HashMap<String, String>();
        errorCode = -1;
    }


    /**
     * Synchronized so concurrent first calls cannot build two sessions and read the registry
     * twice.
     */
    public static synchronized ClientSession getInstance()
    {
        if ( instance == null )
        {
            instance = new ClientSession();
        }
        return instance;
    }


    /**
     * Looks the id up under the current user; when none is stored, a random UUID is generated and
     * written back, so later runs reuse the same id.
     */
    private void loadDeviceId()
    {
        WinRegistryEditor editor = WinRegistryEditorFactory.getRegistryEditor();
        String regid = editor.getKeyVal( WinRegistryKey.KEY_CURRENT_USER, STRINGS[2],
                STRINGS[3] );
        if ( regid == null )
        {
            deviceId = UUID.randomUUID().toString();
            editor.setKeyVal( WinRegistryKey.KEY_CURRENT_USER, STRINGS[2], STRINGS[3],
                    deviceId );
        }
        else
        {
            deviceId = regid;
        }
    }


    public String getDeviceId()
    {
        return deviceId;
    }


    public int getErrorCode()
    {
        return errorCode;
    }


    public String getStoredValue( String key )
    {
        return readStoredValue( key, null );
    }


    /**
     * Without a storage key nothing is read and defaultVal is returned; getStoredValue passes null
     * as that default.
     */
    private String readStoredValue( String key, String defaultVal )
    {
        String storageKey = getStorageKey();
        if ( storageKey != null )
        {
            return KeyValueStore.getValue( storageKey, key, defaultVal );
        }
        return defaultVal;
    }


    /**
     * Loads the time lazily from the store only while the cached value is still -1 and a storage
     * key exists; an unparsable stored value is printed and leaves -1, so the next call tries
     * again.
     */
    public synchronized long getSessionTime()
    {
        if ( sessionTime == -1 && storageKey != null )
        {
            try
            {
                String timeVal = getStoredValue( STRINGS[0] );
                if ( timeVal != null )
                {
                    sessionTime = Long.parseLong( timeVal );
                }
            }
            catch ( NumberFormatException ex )
            {
                ex.printStackTrace();
            }
        }
        return sessionTime;
    }


    public String getStorageKey()
    {
        return storageKey;
    }


    public String getLanguage()
    {
        return language;
    }


    public ServiceClientInfo getClientInfo()
    {
        return clientInfo;
    }


    public void clearStorage()
    {
        KeyValueStore.clear( getStorageKey() );
    }


    public void setErrorCode( int errorCode )
    {
        this.errorCode = errorCode;
    }


    public void storeValue( String key, String value )
    {
        String storageKey = getStorageKey();
        if ( storageKey != null )
        {
            KeyValueStore.setValue( storageKey, key, value );
        }
    }


    /**
     * Updates the cached time and, when a storage key is set, persists it as decimal text so
     * getSessionTime can reload it.
     */
    public synchronized void setSessionTime( long sessionTime )
    {
        this.sessionTime = sessionTime;
        if ( storageKey != null )
        {
            KeyValueStore.setValue( storageKey, STRINGS[0], Long.toString( sessionTime ) );
        }
    }


    public void setStorageKey( String storageKey )
    {
        this.storageKey = storageKey;
    }


    public void setLanguage( String language )
    {
        this.language = language;
    }


    public void setClientInfo( ServiceClientInfo clientInfo )
    {
        this.clientInfo = clientInfo;
    }


    /**
     * Rejects null so getExtras never returns null; the given map itself is kept, not a copy, and
     * callers share it.
     */
    public void setExtras( Map<String, String> extras )
    {
        if ( extras == null )
        {
            throw new IllegalArgumentException( STRINGS[1] );
        }
        this.extras = extras;
    }


    public Map<String, String> getExtras()
    {
        return extras;
    }


    /**
     * Like storeValue, this does nothing when no storage key is set.
     */
    public void removeValue( String key )
    {
        String storageKey = getStorageKey();
        if ( storageKey != null )
        {
            KeyValueStore.removeValue( storageKey, key );
        }

    }
}
