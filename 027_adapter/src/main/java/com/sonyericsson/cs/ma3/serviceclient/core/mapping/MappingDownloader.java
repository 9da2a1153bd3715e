package com.sonyericsson.cs.ma3.serviceclient.core.mapping;

import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.localdb.LocalDatabase;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ProductIdFormulaTask;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.FormulaSynchHelper;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

/**
 * Brings the mapping from phone identification to products (the product identification formulas)
 * up to date from the server into the local database.
 */
public final class MappingDownloader {

    private MappingDownloader() {
    }

    /**
     * @param database the local database the mapping goes to
     * @param downloaderFactory downloads the files the mapping refers to
     * @throws CoreException if the mapping cannot be fetched or stored
     */
    public static void download(final LocalDatabase database, final FileDownloaderFactory downloaderFactory)
            throws CoreException {
        final ProductIdFormulaTask task = new ProductIdFormulaTask();
        try {
            final String error = task.handleResponse(ServiceRequests2.send(task, null));
            if (error != null) {
                throw new CoreException(error, null);
            }
            new FormulaSynchHelper().syncFormulas(task.getFormulas());
        } catch (final CoreException e) {
            throw e;
        } catch (final Exception e) {
            throw new CoreException(e.getMessage(), e);
        }
        database.refresh();
    }
}
