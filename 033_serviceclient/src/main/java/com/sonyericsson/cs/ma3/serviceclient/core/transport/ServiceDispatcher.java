package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.serviceclient.api.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.api.UpdateScriptInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSyncher;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetAvailableUpdateScripts;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask2;

class ServiceDispatcher implements DataService {

    private final UpdateOption updateOption;

    private final ResponseChecker requestQueue;

    public ServiceDispatcher(UpdateOption optionInUse) {
        updateOption = optionInUse;
        requestQueue = new ResponseErrorChecker();
    }

    @Override
    public UpdateScriptInfo fetchData(DataIdentifier[] identifiers) throws ServiceException {
        GetAvailableUpdateScripts asq = new GetAvailableUpdateScripts(identifiers);
        logger.debug(strings + identifiers.length);
        setHandlers(new ServiceCallOperation[] { asq });
        if (asq.getUpdateScripts().isEmpty()) {
            return null;
        }
        return new ScriptUpdateSelector(asq.getUpdateScripts(), identifiers,
                updateOption).selectScript();
    }

    @Override
    public DataScriptSynchResult synchronize(RemoteScript remoteScript,
            DataIdentifier[] identifiers) throws ServiceException, InterruptedException {

        return ScriptSyncher.synchScripts(requestQueue, remoteScript,
                identifiers)[0];
    }

    @Override
    public void setHandlers(ServiceCallOperation[] handlers) throws ServiceException {
        requestQueue.checkResponses(handlers);
    }

    @Override
    public ServiceCallOperation getHandler(RemoteScript remoteScript) {
        if (!remoteScript.isIncremental() || remoteScript.getBaseVersion() == 0) {
            return new TessServiceTask(remoteScript.getScriptId(),
                    remoteScript.getVersion());
        } else {
            return new TessServiceTask2(remoteScript.getScriptId(),
                    remoteScript.getVersion(), remoteScript.getBaseVersion());
        }
    }

    private static final String strings = "";

    private static Logger logger = LoggerFactory.getLogger();
}
