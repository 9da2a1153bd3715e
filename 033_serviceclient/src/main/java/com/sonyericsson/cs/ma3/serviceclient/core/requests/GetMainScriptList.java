/*
 * Requests the main script list for an id range, an identifier array and search criteria, and
 * keeps the DataScriptListInfo array from the reply. The constructor only stores the four inputs,
 * and buildRequest wraps them in a new GetMainScriptListRequest on each call. handleResponse logs
 * a debug line and stores the list from a GetMainScriptListResponse, or passes other types to the
 * inherited unexpected-response handler. getScriptList returns the stored array, which is null
 * until a matching reply is handled, and it makes no error check first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * Get Main scripts.
 */
public class GetMainScriptList extends ServiceCallOperation {

    /**
     * Not final; it is assigned at the end of the static block, so it is set before any instance
     * can log.
     */
    private static Logger LOG;

    private long fromId;
    private long toId;
    private DataIdentifier[] identifiers;
    private DataMainScriptSearchCriteria criteria;

    private DataScriptListInfo[] scriptList;

    private static final String logMessage;

    static {
        // Decode the obfuscated constant.
        final char[] chars = "".toCharArray();
        // Each character is XORed with a mask chosen by its index modulo 5, so the masks repeat
        // every five characters; the text is interned into the final field.
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        logMessage = new String(chars).intern();
        LOG = LoggerFactory.getLogger();
    }

    /**
     * Create a new instance for fetching the desired script identifiers.
     * 
     * @param fromId
     *            Start ID to fetch from.
     * @param toId
     *            End ID to fetch to.
     * @param identifiers
     *            Array of DataIdentifier.
     * @param criteria
     *            script search criteria.
     */
    public GetMainScriptList(final long fromId, final long toId, final DataIdentifier[] identifiers,
            final DataMainScriptSearchCriteria criteria) {
        this.fromId = fromId;
        this.toId = toId;
        this.identifiers = identifiers;
        this.criteria = criteria;
    }

    @Override
    public ClientRequest buildRequest() {
        // The inputs are passed on unchanged: neither fromId against toId nor null identifiers or
        // criteria are checked here.
        return new GetMainScriptListRequest(fromId, toId, identifiers, criteria);
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetMainScriptListResponse) {
            LOG.debug(logMessage);
            // Overwrites any earlier list and keeps the response's array reference as is.
            this.scriptList = ((GetMainScriptListResponse) response).getMainScriptList();
        } else {
            error = super.handleUnexpectedResponse(response);
        }

        return error;
    }

    /**
     * Get the retrieved scripts list.
     * 
     * @return script list of DataScriptListInfo
     */
    public DataScriptListInfo[] getScriptList() {
        // Returns the internal array itself, so a caller's changes to its elements affect what
        // later callers see.
        return this.scriptList;
    }

}
