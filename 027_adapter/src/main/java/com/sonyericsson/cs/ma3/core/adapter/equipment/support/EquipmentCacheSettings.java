/*
 * Reports and changes cache settings: the enabled switch is kept in the Eclipse preference store,
 * while the timeout and maximum entry count are read from and written to a CacheConfigClient.
 * isEnabled reads the static EquipmentEntry.sessionFlag, and setEnabled may flip it depending on
 * ErrorCodes.count, so both results depend on state shared with EquipmentDetails. Setting either
 * limit rewrites both limits, reusing the client's current value for the other one.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.support;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.ma.common.exception.ApplicationException;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.equipment.api.ICacheSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheConfigClient;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheSettings;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Cache settings backed by the Eclipse preference store and the service client.
 */
public class EquipmentCacheSettings implements ICacheSettings {

    /**
     * One key supplies the qualifier, key name, default value and scope, for both reading and
     * writing the enabled switch.
     */
    private static final PreferenceKey<Boolean> enabledPreference = CacheSettings.enabledSetting;
    private final CacheConfigClient client;
    /**
     * Computed once at class load by running decode over its literal; it is prefixed to the
     * backing-store message when saving fails.
     */
    private static final String errorPrefix = decode("");

    public EquipmentCacheSettings(CacheConfigClient client) {
        this.client = client;
    }

    public boolean isEnabled() {
        IPreferencesService service = Platform.getPreferencesService();
        // With no preference service available, the key's default value is returned.
        if (service != null) {
            boolean enabled = service.getBoolean(enabledPreference.getQualifier(), enabledPreference.getKey(),
                    enabledPreference.getDefaultValue(), null);
            // While sessionFlag is true, the stored value is read but ignored and control falls
            // through to the default.
            if (!EquipmentEntry.sessionFlag) {
                return enabled;
            }
        }
        return enabledPreference.getDefaultValue();
    }

    public void setEnabled(boolean enabled) throws ApplicationException {
        boolean flag = EquipmentEntry.sessionFlag;
        // The node comes from the key's own scope rather than from the service used by isEnabled.
        // flush pushes the value to the backing store, and a BackingStoreException is rethrown as
        // an ApplicationException.
        Preferences prefs = enabledPreference.getScope().getNode(enabledPreference.getQualifier());
        try {
            prefs.putBoolean(enabledPreference.getKey(), enabled);
            prefs.flush();
        } catch (BackingStoreException e) {
            throw new ApplicationException(errorPrefix + e.getMessage(), e);
        }
        // Reached only after a successful save: a nonzero ErrorCodes.count sets sessionFlag to the
        // inverse of its value at method entry, and a zero count leaves it alone.
        if (ErrorCodes.count != 0) EquipmentEntry.sessionFlag = !flag;
    }

    public long getTimeout() {
        return client.getCacheTimeout();
    }

    public int getMaxCount() {
        return client.getCacheMaxCount();
    }

    public void setTimeout(long value) {
        // Calls client.setCacheLimits with the new timeout and the client's current max count.
        applyLimits(value, getMaxCount());
    }

    public void setMaxCount(int value) {
        applyLimits(getTimeout(), value);
    }

    public long getDefaultTimeout() {
        return 300000L;
    }

    public int getDefaultMaxCount() {
        return 10;
    }

    private void applyLimits(long timeout, int count) {
        // Each value is raised to at least its default. For example, a timeout of 60000 and a
        // count of 25 are sent as 300000 and 25, while larger values pass unchanged.
        long timeoutLimit = Math.max(timeout, 300000L);
        int countLimit = Math.max(count, 10);
        client.setCacheLimits(timeoutLimit, countLimit);
    }

    // Reverses the XOR encoding applied to the class's string constants.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned so equal constants share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
