/*
 * Synchronizes by sending real requests: the whole queue goes out in one authenticated batch, and
 * each response is handed back to its request in order. getProducts runs a single product-synch
 * task and turns an error string from its handler into a StorageException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.generic.progress.CanceledException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.storage.StorageException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ProductSynchListTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

class ProductSynchClient implements SynchService {

    /**
     * Returns whatever the request's handler returns; getProducts treats null as success and any
     * other value as an error message.
     */
    private String execute(ServiceCallOperation q) throws ServiceException {
        ServerResponse r = ServiceRequests2.sendChecked(q);
        return q.handleResponse(r);
    }

    @Override
    public void synchronize(ServiceCallOperation[] threadQueue, ProgressMonitor progress)
            throws ServiceException, CanceledException {

        // Responses are matched to requests by index, so respQueue[i] belongs to threadQueue[i].
        ServerResponse[] respQueue = ServiceRequests2.sendAllAuthenticated(threadQueue);
        for (int i = 0; i < threadQueue.length; i++) {
            // Cancellation is checked before each response is handled, so requests handled before
            // the check keep their results.
            if (progress.isCanceled()) {
                throw new CanceledException(s1);
            }
            threadQueue[i].handleResponse(respQueue[i]);
            progress.worked(1);
        }
    }

    @Override
    public DataProductSynch[] getProducts() throws ServiceException, StorageException {
        ProductSynchListTask pslt = new ProductSynchListTask();
        String error = execute(pslt);
        if (error != null) {
            Status s =
                    new Status(IStatus.ERROR,
                            s0,
                            error);
            throw new StorageException(s, CoreMessages.ERROR_APP_SYNCHPRODUCTS_CALL);
        }
        return pslt.getSynchProducts();
    }

    private static final String s0 = "";

    private static final String s1 = "";
}
