/*
 * Routes script lookups and script synchronization through one ResponseErrorChecker created
 * together with the dispatcher. fetchData asks which update scripts are available for the given
 * identifiers and runs that request through setHandlers. It then lets ScriptUpdateSelector pick
 * one, using the update option fixed at construction. synchronize hands the same checker to
 * ScriptSyncher, and getHandler builds the task that fetches a single remote script.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSyncher;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetAvailableUpdateScripts;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask2;

class ServiceDispatcher implements DataService {

    private final UpdateOptionResolver updateOption;

    /**
     * Shared by setHandlers and synchronize, so both paths apply the same response checking.
     */
    private final ResponseChecker requestQueue;

    public ServiceDispatcher(UpdateOptionResolver optionInUse) {
        updateOption = optionInUse;
        requestQueue = new ResponseErrorChecker();
    }

    @Override
    public ScriptUpdate fetchData(DataIdentifier[] identifiers) throws ServiceException {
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

        // ScriptSyncher returns an array of results, and only its first element is returned.
        return ScriptSyncher.synchScripts(requestQueue, remoteScript,
                identifiers)[0];
    }

    @Override
    public void setHandlers(ServiceCallOperation[] handlers) throws ServiceException {
        // setHandlers adds nothing of its own; all the checking is done by the checker, and any
        // ServiceException comes from there.
        requestQueue.checkResponses(handlers);
    }

    @Override
    public ServiceCallOperation getHandler(RemoteScript remoteScript) {
        // without a known version the service's selected revision is asked for
        if (remoteScript.getVersion() == 0) {
            return new TessServiceTask(remoteScript.getDomainId(),
                    remoteScript.getScriptId());
        } else {
            // For example, version 7 builds a TessServiceTask2 carrying the domain id, the script
            // id and 7, while version 0 builds a TessServiceTask with no version.
            return new TessServiceTask2(remoteScript.getDomainId(),
                    remoteScript.getScriptId(), remoteScript.getVersion());
        }
    }

    private static final String strings = "";

    private static Logger logger = LoggerFactory.getLogger();
}
