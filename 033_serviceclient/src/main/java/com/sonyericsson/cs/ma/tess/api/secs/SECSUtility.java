package com.sonyericsson.cs.ma.tess.api.secs;

import com.sonyericsson.cs.ma.common.exception.ServiceException;

/**
 * SECS service a script gets from its host.
 */
public interface SECSUtility {

    /**
     * @return true when the SECS dongle answers
     * @throws ServiceException when no SECS service is there
     */
    boolean isDongleReady() throws ServiceException;
}
