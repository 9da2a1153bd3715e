package com.sonyericsson.cs.ma3.core.data;

import com.sonyericsson.cs.generic.progress.CancelledException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.core.service.Request;

import java.util.List;

/**
 * The services (scripts) the core keeps on this computer and finds on the server, as the host's
 * other parts reach them.
 */
public interface DataItemAdapter {

    /**
     * Takes the services off this computer.
     */
    void deleteScripts(List<Request> items, ProgressMonitor pm) throws CoreException, CancelledException;

    /**
     * @return the services on the server that meet the criteria
     */
    List<Request> searchScripts(SearchCriteria criteria) throws StatusException, ServiceException;
}
