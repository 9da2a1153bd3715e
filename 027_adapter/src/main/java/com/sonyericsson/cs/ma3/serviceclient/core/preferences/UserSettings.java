package com.sonyericsson.cs.ma3.serviceclient.core.preferences;

/**
 * The user's choices for the session: whether the settings go at exit and whether usage
 * statistics may be sent. Statistics are sent only when the user allowed them and the user is not
 * restricted, unless sending is forced. Nothing in the application asks the user for consent, so
 * consent is not given and sending is not forced.
 */
public final class UserSettings {

    private static final UserSettings INSTANCE = new UserSettings();

    private volatile boolean removeSettingsOnExit;

    private final boolean restricted = false;

    private final boolean statisticsEnabled = false;

    private final boolean eventSendingForced = false;

    private UserSettings() {
    }

    public static UserSettings getInstance() {
        return INSTANCE;
    }

    public void setRemoveSettingsOnExit(final boolean remove) {
        this.removeSettingsOnExit = remove;
    }

    public boolean isRemoveSettingsOnExit() {
        return removeSettingsOnExit;
    }

    /** @return whether the user may not send statistics (e.g. a restricted account) */
    public boolean isRestricted() {
        return restricted;
    }

    /** @return whether the user allowed usage statistics to be sent */
    public boolean isStatisticsEnabled() {
        return statisticsEnabled;
    }

    /** @return whether usage events are sent whatever the user chose */
    public boolean isEventSendingForced() {
        return eventSendingForced;
    }
}
