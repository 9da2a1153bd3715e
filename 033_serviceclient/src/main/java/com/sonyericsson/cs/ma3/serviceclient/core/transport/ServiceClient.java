/*
 * Transport contract for the service: requests can be sent with or without checking, and callers
 * can fetch product identification formulas, the identifiers for a given version, and the latest
 * version number. Failures surface as ServiceException, and formula lookup may also throw
 * DataAccessException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.data.access.DataAccessException;

public interface ServiceClient {
    ServerResponse send(ServiceRequest sr) throws ServiceException;

    ServerResponse sendChecked(ServiceRequest sr) throws ServiceException;

    DataProdIdentificationFormula[] getProductFormulas() throws ServiceException,
                DataAccessException;

    long[] getIdentifiers(final long version) throws ServiceException;

    long getLatestVersion() throws ServiceException;
}
