/*
 * Asks the server for update scripts matching a set of identifiers and keeps the script list from
 * the reply. The request object is built once in the constructor, so buildRequest hands out that
 * same instance on every call. handleResponse stores the list from a
 * GetAvailableUpdateScriptsResponse, or passes any other response to the inherited
 * unexpected-response handler. getUpdateScripts then returns the stored list, or a fresh empty
 * list if no matching reply was handled or the reply carried null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetAvailableUpdateScriptsRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetAvailableUpdateScriptsResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Get available updating scripts.
 */
public class GetAvailableUpdateScripts extends ServiceCallOperation{

    private List<DataUpdateScript> updateScripts;
    /**
     * Final and set only in the constructor, so repeated sends reuse one request object.
     */
    private final ClientRequest request;

    private static final String logMessage;

    static {
        // Decode the obfuscated constant.
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
    }

    private static Logger LOG = LoggerFactory.getLogger();
    
    /**
     * Create a new instance to fetch data for specific identifiers.
     * 
     * @param identifiers
     *            - The script identifiers.
     */
    public GetAvailableUpdateScripts(final DataIdentifier[] identifiers) {
        // Copies the array into a list; an empty array gives an empty list, and a null array
        // throws NullPointerException in the loop.
        List<DataIdentifier> ids = new LinkedList<DataIdentifier>();
        for (DataIdentifier identifier : identifiers) {
            ids.add(identifier);
        }
        
        // The two leading arguments are always passed as 0L; only the identifier list varies
        // between instances.
        request = new GetAvailableUpdateScriptsRequest(0L, 0L, ids);
    }

    @Override
    public ClientRequest buildRequest() {
        return request;
    }

    /**
     * Get the script data arrays.
     * 
     * @return List of scripts, or empty list if none.
     */
    public List<DataUpdateScript> getUpdateScripts() {
        // Defaults to a new empty list, so callers never get null. When a list is stored, that
        // same list object is returned, so changes to it are seen by later callers; changes to the
        // empty fallback are lost, since each call makes a new one.
        List<DataUpdateScript> scripts = new ArrayList<DataUpdateScript>();
        if (updateScripts != null) {
            scripts = updateScripts; 
        }
        return scripts;
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetAvailableUpdateScriptsResponse) {
            LOG.debug(logMessage);
            // A second matching reply replaces the earlier list instead of adding to it.
            updateScripts = ((GetAvailableUpdateScriptsResponse) response).getDataUpdateScript();
        } else {
            error = super.handleUnexpectedResponse(response);
        }

        return error;
    }
}
