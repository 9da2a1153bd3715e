/*
 * Defines the two requests a server connection must carry. A runtime config file task can fail on
 * the client or service side, while a server info task declares only service failures.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.RuntimeConfigFileTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServerInfoTask;

public interface ServerConnection {

	ServerResponse sendRequest(RuntimeConfigFileTask paramCompoundTask) throws ClientException,
			ServiceException;

	ServerResponse sendRequest(ServerInfoTask runtimeParamsTask) throws ServiceException;
}
