package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.DeletedScriptsTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ProductIdFormulaTask;

/**
 * The service client that sends its calls to the service server as the client's other calls go
 * ({@link ServiceRequests2}): the product identification formulas, and the ids of the scripts
 * removed on the server since a version (the time of a removal) with the newest such version.
 */
class DefaultServiceClient implements ServiceClient {

    @Override
    public ServerResponse send(ServiceRequest sr) throws ServiceException {
        return ServiceRequests2.send(sr, null);
    }

    @Override
    public ServerResponse sendChecked(ServiceRequest sr) throws ServiceException {
        return ServiceRequests2.sendChecked(sr);
    }

    @Override
    public DataProdIdentificationFormula[] getProductFormulas() throws ServiceException {
        ProductIdFormulaTask task = new ProductIdFormulaTask();
        call(task);
        return task.getFormulas();
    }

    @Override
    public long[] getIdentifiers(final long version) throws ServiceException {
        DeletedScriptsTask task = new DeletedScriptsTask(version);
        call(task);
        return task.getDeletedScriptIds();
    }

    @Override
    public long getLatestVersion() throws ServiceException {
        DeletedScriptsTask task = new DeletedScriptsTask(0L);
        call(task);
        return task.getLastDeletedTimeStamp();
    }

    private void call(ServiceRequest task) throws ServiceException {
        String error = task.handleResponse(sendChecked(task));
        if (error != null) {
            throw new ServiceException(error, task.getErrorCode());
        }
    }
}
