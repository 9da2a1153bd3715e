package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * Updatesynch result
 */
public class ProductSynchState extends IconSynchResult {

    private final DataProductSynch productSynch;

    private boolean dirty;

    public ProductSynchState(DataProductSynch dataProductSynch) {
        initLists();
        productSynch = dataProductSynch;
    }

    /**
     * @return dataProductSync
     */
    public DataProductSynch getProductSynch() {
        return productSynch;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isComplete() {
        if (getErrorCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @param newDirty if the item is potentially modified
     */
    public void setDirty(boolean newDirty) {
        dirty = newDirty;
    }

    /**
     * @return true if the item is potentially modified
     */
    public boolean getDirty() {
        return dirty;
    }

}
