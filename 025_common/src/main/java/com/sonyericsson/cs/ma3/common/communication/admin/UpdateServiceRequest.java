/*
 * Carries one service composition and one of its versions to the server as a client request. The
 * constructor sets both data fields and the inherited aServerContext together, so the getters and
 * the context can be used as soon as the object exists. The server context's resource URI is
 * parsed again from a constant on every call. getProcedureName returns a shared interned constant.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceCompositionVersion;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * UpdateServiceRequest
 * 
 */
public class UpdateServiceRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;

    private DataServiceCompositionVersion aServiceVersion;

    public static int b;

    private static final String procedureName = (new String(new char[] {}))
            .intern();

    public UpdateServiceRequest(DataServiceComposition aService,
            DataServiceCompositionVersion aServiceVersion)
    {
        this.aService = aService;

        this.aServiceVersion = aServiceVersion;

        aServerContext = new ServerContext() {
            private static final String resourcePath = "";

            public URI getResourcePath()
            {
                try
                {
                    // A new URI is parsed on each call. If parsing throws URISyntaxException, the
                    // exception is swallowed and the method returns null, so callers must handle a
                    // null URI.
                    return new URI(resourcePath);
                } catch(URISyntaxException ex)
                {
                }

                return null;
            }
        };
    }

    public DataServiceComposition getService()
    {
        return this.aService;
    }

    public DataServiceCompositionVersion getServiceVersion()
    {
        return this.aServiceVersion;
    }

    public String getProcedureName()
    {
        return procedureName;
    }
}
