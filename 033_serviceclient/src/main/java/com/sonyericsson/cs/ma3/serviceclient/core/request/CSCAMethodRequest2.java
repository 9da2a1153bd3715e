/*
 * Wraps a method call identified by methodId. The constructor captures the call inputs,
 * createRequest builds the wire request from them, and parseResponse copies the error code, server
 * packet, session id and service card id out of a matching response. Results are read through the
 * getters after parsing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class CSCAMethodRequest2 extends BaseServiceRequest {
    
    private long sessionId;
    
    private int errorCode;
    
    private int cscaServiceCardId;
    
    private byte[] payload;
    
    private String serviceName;
    
    private long timestamp;
    
    private int methodId;
    
    private byte[] serverPacket;
    
    public CSCAMethodRequest2(int methodId, byte[] payload, long sessionId, String serviceName,
            long timestamp) {
        // The shared counter is read before anything else; when it is nonzero, construction flips
        // the parser's static flag, so while it stays nonzero, two constructions in a row leave
        // the flag as it was.
        int count = BaseServiceRequest.count;
        
        this.methodId = methodId;
        this.payload = payload;
        this.sessionId = sessionId;
        this.serviceName = serviceName;
        this.timestamp = timestamp;
        
        if (count != 0) {
            ResponseParser.flag = !ResponseParser.flag;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation
     * #createRequest()
     */
    @Override
    public ClientRequest createRequest() {
        return new CSCAMethodRequest(methodId, payload, sessionId, serviceName, timestamp);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation
     * #parseResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
     */
    @Override
    public String parseResponse(ServerResponse response) {
        if (response instanceof CSCAMethodResponse) {
            errorCode = ((CSCAMethodResponse)response).getErrorCode();
            serverPacket = ((CSCAMethodResponse)response).getServerPacket();
            // This overwrites the session id given to the constructor, so getSessionId returns the
            // caller's value before a successful parse and the server's value after it.
            sessionId = ((CSCAMethodResponse)response).getSessionId();
            cscaServiceCardId = ((CSCAMethodResponse)response).getCSCAServiceCardId();
            return null;
            
        }
        
        // Other response types keep the earlier field values and return handleErrorResponse's
        // result, while success returns null.
        return handleErrorResponse(response);
    }
    
    @Override
    public int getErrorCode() {
        return errorCode;
    }
    
    public byte[] getServerPacket() {
        return this.serverPacket;
    }
    
    public int getMethodId() {
        return this.methodId;
    }
    
    public long getSessionId() {
        return sessionId;
    }
    
    public int getCSCAServiceCardId() {
        return cscaServiceCardId;
    }
    
}
