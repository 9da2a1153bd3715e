package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.model.ScriptDomainKey;
import com.sonyericsson.cs.ma3.core.update.UpdateType;

import java.util.Date;

/**
 * A service (script) that can be run on a phone, as the UI sees it.
 */
public interface Request {

    /** @return the service's script and domain */
    ScriptDomainKey getScriptDomainKey();

    /** @return the service's name */
    String getName();

    /** @return when the service was last changed */
    Date getModifiedDate();

    /** @return what the service does to the phone, or null if it is not an update */
    UpdateType getUpdateType();
}
