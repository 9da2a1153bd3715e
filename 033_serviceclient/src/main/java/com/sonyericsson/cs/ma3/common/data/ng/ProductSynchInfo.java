package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * The synch data of one product, as the product list delivers it.
 */
public class ProductSynchInfo extends DataProductSynch {

    private static final long serialVersionUID = 1L;
}
