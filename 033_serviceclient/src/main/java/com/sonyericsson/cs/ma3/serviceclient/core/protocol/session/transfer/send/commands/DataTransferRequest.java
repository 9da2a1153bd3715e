/*
 * Sends a transfer's payload over an A2 channel. send first runs the session script for the
 * transfer's object id with a single parameter id and takes the file size from the result if it is
 * a LongResult. It then loads the bytes from the transfer's data source and passes both sizes and
 * the bytes to the A2 protocol's writeData. If the script result is not a LongResult, the error is
 * logged and ErrorCodeException is thrown before anything is written.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.UnsupportedProtocolException;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.expression.LongResult;
import com.sonyericsson.cs.ma3.expression.Result;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.GeneralErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ErrorCodeException;

import java.io.IOException;

/**
 * DataTransferRequest has a task: prepare data and send it to the channel.
 * The file size is retrieved through the session's executeScript method.
 */
public class DataTransferRequest extends BaseProtocolSender {
    
    /**
     * Index 3 is the name handed to the base class, index 2 is the script parameter id, index 1 is
     * the success log prefix and index 0 is the error log text.
     */
    private static final String[] strings;
    
    private static Logger logger;
    
    static {
        String[] strArr = new String[4];
        strArr[0] = "";
        strArr[1] = "";
        strArr[2] = "";
        strArr[3] = "";
        strings = strArr;
        logger = LoggerFactory.getLogger();
    }
    
    /**
     * Create data transfer request.
     * @param protocol
     *            current protocol class.
     */
    public DataTransferRequest(Protocol protocol) {
        super(strings[3], protocol);
    }
    
    /** {@inheritDoc} */
    @Override
    public void send(ClientSession session, TransferInfo transferInfo,
            GenericCommunicationChannel obexChannel) throws UnsupportedProtocolException, ErrorCodeException,
            IOException {
        // -1 marks a size that is not yet known, and the check before writing tests for it.
        long offset = -1;
        long length = -1;
        byte[] data = null;
        
        String[] paramIDs = new String[] {strings[2]};
        Result response = session.executeScript(transferInfo.getObjectId(), paramIDs);
        if (response instanceof LongResult) {
            length = ((LongResult) response).getValue();
        }
        
        // offset is the number of loaded bytes and is passed on as transferSize, independent of
        // the length the script reported.
        data = loadData(session, transferInfo.getDataSource());
        offset = data.length;
        
        // Worked case: the script returns LongResult 10000 and 4096 bytes load, so writeData gets
        // fileSize 10000 and transferSize 4096. A result of any other type leaves length at -1 and
        // takes the error branch.
        if (offset != -1 && length != -1) {
            writeData(obexChannel, length, offset, data);
            logger.info(new StringBuilder(strings[1]).append(offset).toString());
        } else {
            logger.error(GeneralErrorCodes.EC_12_001, strings[0]);
            throw new ErrorCodeException();
        }
    }
    
    /**
     * The cast to the a2 A2Protocol is unconditional, so a session with any other protocol class
     * fails here with ClassCastException.
     */
    private void writeData(GenericCommunicationChannel obexChannel, long fileSize,
            long transferSize, byte[] data) throws ErrorCodeException, UnsupportedProtocolException, IOException {
        
        ((A2Protocol) getProtocol()).writeData(obexChannel, fileSize, transferSize, data);
    }
}
