/*
 * Requests the list of products to synchronize with the server. handleResponse keeps the array
 * from a matching response, and getSynchProducts returns it only after checkSuccess has run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

public class ProductSynchListTask
    extends ServiceCallOperation
{

    /** The products to synch with the server */

    private DataProductSynch[] synchProducts;

    @Override
    public ClientRequest createRequest()
    {
        // The request carries no parameters, so the task needs no constructor arguments.
        return new GetProductSynchListRequest();
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        // A matching response stores its array and returns null; any other response type is passed
        // to handleErrorResponse and its string returned.
        if ( resp instanceof GetProductSynchListResponse )
        {
            synchProducts = ( (GetProductSynchListResponse)resp ).getSynchProducts();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Get the synchronization array.
     */

    public DataProductSynch[] getSynchProducts()
        throws ScriptSyncFailedException
    {
        // Runs before the array is handed out, so a failed task can end in
        // ScriptSyncFailedException instead of returning the unset field.
        checkSuccess();
        return synchProducts;
    }

}
