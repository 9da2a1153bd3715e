/*
 * Contract for asking whether something is ready, where the check may fail with SQL or service
 * errors.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

import java.sql.SQLException;

public interface StatusCheck {

    boolean isReady() throws SQLException, ServiceException;

}
