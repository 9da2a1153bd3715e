package com.sonyericsson.cs.ma.tess.api.protocols.raw;

import com.sonyericsson.cs.ma.common.exception.ServiceException;

/**
 * Bytes sent to and read from a phone's channel as they are.
 */
public interface RawProtocol {

    void sendData(byte[] data) throws ServiceException;

    byte[] receiveData(int timeOutMillis) throws ServiceException;
}
