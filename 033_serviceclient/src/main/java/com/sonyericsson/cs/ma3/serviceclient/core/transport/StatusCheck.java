package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.base.errors.ServiceException;

import java.sql.SQLException;

public interface StatusCheck {

    boolean isReady() throws SQLException, ServiceException;

}
