package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.localdb.FileTypeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.StartUpDataTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;

/**
 * Right after login: fetches the start-up data (file formats, security options and file types)
 * and keeps it in the local database.
 */
public class LoginInitTask {

    /** @throws CoreException if the data cannot be fetched or kept */
    public void run() throws CoreException {
        final StartUpDataTask task = new StartUpDataTask();
        try {
            final String error = task.handleResponse(ServiceRequests2.send(task, null));
            if (error != null) {
                throw new CoreException(error, null);
            }
            FileTypeRegistry.saveFormats(task.getFileFormats());
            FileTypeRegistry.saveSecurityOptions(task.getFileSecurityOptions());
            FileTypeRegistry.saveFileTypes(task.getFileTypes());
        } catch (final CoreException e) {
            throw e;
        } catch (final Exception e) {
            throw new CoreException(e.getMessage(), e);
        }
    }
}
