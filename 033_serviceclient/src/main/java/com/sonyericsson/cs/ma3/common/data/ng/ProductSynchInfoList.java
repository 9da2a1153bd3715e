package com.sonyericsson.cs.ma3.common.data.ng;

import java.util.List;

/**
 * The synch data of the products the server knows.
 */
public class ProductSynchInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    private final List<ProductSynchInfo> list;

    public ProductSynchInfoList(final List<ProductSynchInfo> list) {
        this.list = list;
    }

    public List<ProductSynchInfo> getList() {
        return list;
    }
}
