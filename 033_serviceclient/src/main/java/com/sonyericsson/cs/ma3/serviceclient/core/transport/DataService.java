package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;

/**
 * A DataService is a service that fetches data. A DataService is configured
 * with one or more ServiceCallOperations
 *
 */
public interface DataService {
	
	  public abstract void setHandlers(ServiceCallOperation[] configs)
			    throws ServiceException;
	  
	  public abstract ScriptUpdate fetchData( DataIdentifier[] identifiers)
	    throws ServiceException, InterruptedException;
	  
	  public abstract DataScriptSynchResult synchronize(RemoteScript lastSynchronized, DataIdentifier[] identifiers )
	    throws ServiceException, InterruptedException;
	  
	  /**
	   * Decide which handler that should be used to fetch data from a service...
	   */
	  public ServiceCallOperation getHandler(RemoteScript data) throws ServiceException;

	}
