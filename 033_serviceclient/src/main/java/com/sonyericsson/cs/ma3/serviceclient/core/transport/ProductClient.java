/*
 * Answers product, icon, script and product-synch requests from two lists that are fetched once
 * from service URLs and then kept in fields, instead of sending each request separately.
 * getProducts loads the synch list and getProducts3 loads the product list. A failed fetch leaves
 * its field null, so the next call tries again. synchronize walks the queue, dispatches each
 * request by type to a handler that builds the matching response, and reports one unit of progress
 * per request. Script requests always get an empty script array.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.generic.progress.CanceledException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.ObjectRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.ng.IconInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.ng.ProductSynchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ProductSynchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetProductTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ProductSynchListTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class ProductClient extends FileContentResponseBuilder implements SynchService {

    /**
     * Cached result of the synch-list fetch. It is null until getProducts succeeds, and
     * addProductSynch needs it already loaded.
     */
    private ProductSynchInfoList productSynchInfoList;

    /**
     * Cached product and icon list. It is null until getProducts3 succeeds, and this class never
     * refreshes it after that.
     */
    private ProductInfoList productInfoList;

    public ProductClient(ServiceUrlBuilder urlBuilder, Objectifier objectifier) {
        super(urlBuilder, objectifier);
    }

    /**
     * The synch list is read from the URL the builder produces as its download URL.
     */
    String getProductSynchUrl() {
        return urlBuilder.buildDownloadUrl(objectifier);
    }

    private String getProductUrl() {
        return urlBuilder.buildUploadUrl(objectifier);
    }

    /**
     * Any failure here, including a malformed URL, is caught by getProducts and rethrown as a
     * ServiceException.
     */
    private ProductSynchInfoList fetchProductSynchList() throws Exception {
        URL psu = new URL(getProductSynchUrl());
        ObjectRequest<ProductSynchInfoList> psc =
                new ObjectRequest<ProductSynchInfoList>(psu, objectifier, ProductSynchInfoList.class, true);
        logger.debug(s0 + psu + "");
        return psc.call();
    }

    /**
     * Counterpart of fetchProductSynchList for the product list, read from the builder's upload
     * URL. Its failures are wrapped by getProducts3.
     */
    private ProductInfoList fetchProductList() throws Exception {
        URL psu = new URL(getProductUrl());
        ObjectRequest<ProductInfoList> psc =
                new ObjectRequest<ProductInfoList>(psu, objectifier, ProductInfoList.class, true);
        logger.debug(s0 + psu + "");
        return psc.call();
    }

    @Override
    public void synchronize(ServiceCallOperation[] threadQueue, ProgressMonitor progress)
            throws ServiceException, CanceledException {
        logger.debug(s7);
        // Requests are handled in queue order. An unknown request type stops the loop with a
        // RuntimeException, and earlier requests stay answered and counted.
        for (ServiceCallOperation rq : threadQueue) {
            if (rq instanceof GetScriptTask) {
                logger.debug(s5 + rq);
                rq.handleResponse(new GetScriptResponse(
                        new DataScript[0]));
            } else if (rq instanceof GetIcon) {
                handleIconRequest((GetIcon) rq);
            } else if (rq instanceof GetProductTask) {
                handleProductRequest((GetProductTask) rq);
            } else if (rq instanceof ProductSynchListTask) {
                addProductSynch((ProductSynchListTask) rq);
            } else {
                throw new RuntimeException(s6
                        + rq.getClass().getName());
            }
            // Progress advances only after a request is answered, so a thrown exception leaves the
            // remaining requests uncounted.
            progress.worked(1);
        }
    }

    /**
     * Copies every cached synch entry into the response array. It does not fetch anything itself,
     * so getProducts must have loaded productSynchInfoList beforehand.
     */
    void addProductSynch(ProductSynchListTask rq) {
        List<DataProductSynch> dps = new ArrayList<DataProductSynch>();
        for (ProductSynchInfo s : productSynchInfoList.getList()) {
            dps.add(s);
        }
        logger.debug(s3
                + dps.size() + s8);
        GetProductSynchListResponse gpslr =
                new GetProductSynchListResponse(
                        dps.toArray(new DataProductSynch[dps.size()]));
        rq.handleResponse(gpslr);
    }

    /**
     * An unknown icon id produces a response holding null rather than an exception.
     */
    void handleIconRequest(GetIcon rq) throws ServiceException {
        long iconId = rq.getIconId();
        DataIcon icon = findIcon(iconId);
        GetIconResponse resp = new GetIconResponse(icon);
        rq.handleResponse(resp);
    }

    /**
     * Loads the product list on first use, so a fetch failure shows up here as a ServiceException.
     */
    void handleProductRequest(GetProductTask rq) throws ServiceException {
        DataProduct[] products = getProducts3();
        logger.debug(s3 + products.length
                + s4);
        GetProductResponse gpr2 = new GetProductResponse(products);
        rq.handleResponse(gpr2);
    }

    /**
     * Makes sure the product list is loaded, then scans its icon entries in order and returns the
     * first whose aIconId matches. With no match it logs a warning and returns null.
     */
    private DataIcon findIcon(long iconId) throws ServiceException {
        if (productInfoList == null) {
            getProducts3();
        }
        for (IconInfo iconInfo : productInfoList.getIconInfoList()) {
            if (iconId == iconInfo.getIcon().aIconId) {
                return iconInfo.getIcon();
            }
        }
        logger.warn(s2 + iconId + s1);
        return null;
    }

    /**
     * Fetches the synch list on the first call and caches it. A fetch error becomes a
     * ServiceException with code -1, and the field stays null so a later call tries again. Each
     * call returns a new array built from the cached list.
     */
    @Override
    public DataProductSynch[] getProducts() throws ServiceException {
        if (productSynchInfoList == null) {
            try {
                productSynchInfoList = fetchProductSynchList();
            } catch (Exception e) {
                throw new ServiceException(s9 + e.getMessage(),
                        -1);
            }
        }

        DataProductSynch[] products =
                productSynchInfoList.getList().toArray(
                        new DataProductSynch[productSynchInfoList.getList().size()]);
        return products;
    }

    /**
     * Uses the same lazy fetch, caching and error wrapping as getProducts, for the product list
     * that serves product and icon requests.
     */
    DataProduct[] getProducts3() throws ServiceException {
        if (productInfoList == null) {
            try {
                productInfoList = fetchProductList();
            } catch (Exception e) {
                throw new ServiceException(s10 + e.getMessage(),
                        -1);
            }
        }

        DataProduct[] products =
                productInfoList.getList().toArray(
                        new DataProduct[productInfoList.getList().size()]);
        return products;
    }

    private static final String s0 = "";

    private static final String s1 = "";

    private static final String s2 = "";

    private static final String s3 = "";

    private static final String s4 = "";

    private static final String s5 = "";

    private static final String s6 = "";

    private static final String s7 = "";

    private static final String s8 = "";

    private static final String s9 = "";

    private static final String s10 = "";

    private static Logger logger = LoggerFactory.getLogger();
}
