package com.sonyericsson.cs.ma3.core.equipment.api;

import com.sonyericsson.cs.ma.common.exception.ApplicationException;

/**
 * The settings of the equipment data cache.
 */
public interface ICacheSettings {

    boolean isEnabled();

    void setEnabled(boolean enabled) throws ApplicationException;

    /** @return how long entries are kept, in ms */
    long getTimeout();

    void setTimeout(long value);

    /** @return how many entries are kept */
    int getMaxCount();

    void setMaxCount(int value);

    long getDefaultTimeout();

    int getDefaultMaxCount();
}
