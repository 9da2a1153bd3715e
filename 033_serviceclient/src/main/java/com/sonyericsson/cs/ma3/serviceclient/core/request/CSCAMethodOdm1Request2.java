/*
 * Wraps one service call. The constructor captures name, value, payload, service name and
 * timestamp, createRequest turns them into the wire request, and parseResponse copies the error
 * code and server packet out of a matching response. The getters for those two results hold
 * meaningful data only after parseResponse has accepted a response; before that they return 0 and
 * null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodOdm1Request;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.CSCAMethodOdm1Response;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

public class CSCAMethodOdm1Request2 extends BaseServiceRequest {
    
    private int errorCode;
    
    private byte[] serverPacket;
    
    private byte[] payload;
    
    private String serviceName;
    
    private long timestamp;
    
    private String value;
    
    private String name;
    
    public CSCAMethodOdm1Request2(String name, String value, byte[] payload, String serviceName,
            long timestamp) {
        
        this.name = name;
        this.value = value;
        // The array is kept as passed, not copied, so changes the caller makes afterwards are seen
        // by createRequest.
        this.payload = payload;
        this.serviceName = serviceName;
        this.timestamp = timestamp;
        
        // While the parser's static flag is set, each new instance raises the shared counter that
        // CSCAMethodRequest2 reads.
        if (ResponseParser.flag) {
            BaseServiceRequest.count++;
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
        return new CSCAMethodOdm1Request(name, value, payload, serviceName, timestamp);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation
     * #parseResponse(com.sonyericsson.cs.ma3.common.communication.common.ServerResponse)
     */
    @Override
    public String parseResponse(ServerResponse response) {
        // Returns null on success; any other response type leaves the stored results untouched and
        // yields whatever handleErrorResponse returns.
        if (response instanceof CSCAMethodOdm1Response) {
            errorCode = ((CSCAMethodOdm1Response)response).getErrorCode();
            serverPacket = ((CSCAMethodOdm1Response)response).getServerPacket();
            
            return null;
            
        }
        
        return handleErrorResponse(response);
    }
    
    public String getName() {
        return name;
    }
    
    public String getValue() {
        return value;
    }
    
    public byte[] getPayload() {
        return payload;
    }
    
    @Override
    public int getErrorCode() {
        return errorCode;
    }
    
    public byte[] getServerPacket() {
        return this.serverPacket;
    }
}
