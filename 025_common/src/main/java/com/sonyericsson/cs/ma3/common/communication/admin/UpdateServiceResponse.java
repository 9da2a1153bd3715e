package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * UpdateServiceResponse
 * 
 */
public class UpdateServiceResponse extends ServerResponse
{
    /** Version id */
    private static final long serialVersionUID = 1L;

    /** Last Updated */
    private long aLastUpdated;

    /**
     * Constructor
     * 
     * @param lastUpdated the last updated time
     */
    public UpdateServiceResponse(long lastUpdated)
    {
        this.aLastUpdated = lastUpdated;
    }

    /**
     * @return the last updated time
     * 
     */
    public long getLastUpdated()
    {
        return this.aLastUpdated;
    }
}
