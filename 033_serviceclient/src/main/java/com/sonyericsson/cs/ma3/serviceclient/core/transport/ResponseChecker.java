package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

/**
 * Sends server calls and checks their answers, failing on the first error an answer tells of.
 */
public interface ResponseChecker {

    String checkResponse(ServiceCallOperation request) throws ServiceException;

    String[] checkResponses(ServiceCallOperation[] requests) throws ServiceException;
}
