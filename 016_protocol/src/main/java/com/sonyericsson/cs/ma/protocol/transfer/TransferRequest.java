package com.sonyericsson.cs.ma.protocol.transfer;

/**
 * A request that comes with data sent through {@link TransferSupport#sendData}.
 */
public class TransferRequest {
}
