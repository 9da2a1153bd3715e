/*
 * Contract for product synchronisation. synchronize runs a batch of service call operations while
 * reporting progress to a monitor, and getProducts returns product data and can also fail with
 * StorageException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.storage.StorageException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

public interface SynchService {

	void synchronize(ServiceCallOperation[] operations, ProgressMonitor listener)
			throws ServiceException, ProgressException;

	DataProductSynch[] getProducts() throws ServiceException, StorageException;
}
