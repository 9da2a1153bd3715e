package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

public class TessServiceTask2
    extends ServiceCallOperation
{

    /** Service owner */

    private final long ownerId;

    /** Service id */

    private final long serviceId;

    /** Revision of the service */

    private final long revision;

    /** The service info. */

    private DataServiceComposition service;

    /**
     * Create a service task with especially given owner, id and revision.
     * <p>
     * After the task has run the service can be fetched with {@link #getService()}.
     * 
     * @param owner
     *            the service owner
     * @param sId
     *            the service id
     * @param rev
     *            the revision of the service
     */

    public TessServiceTask2( final long owner, final long sId, final long rev )
    {
        ownerId = owner;
        serviceId = sId;
        revision = rev;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new GetTessServiceRequest( ownerId, serviceId, revision );

    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof GetTessServiceResponse )
        {
            GetTessServiceResponse r = (GetTessServiceResponse)resp;
            service = r.getService();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Get the service (valid after a successful task).
     * 
     * @return the service
     */

    public DataServiceComposition getService()
        throws ScriptSyncFailedException
    {
        checkSuccess();
        return service;
    }
}
