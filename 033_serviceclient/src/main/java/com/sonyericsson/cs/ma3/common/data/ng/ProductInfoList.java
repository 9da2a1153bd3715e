/*
 * Product list content that the server hands out as a whole object. It holds the products and
 * their icons in two separate lists.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.util.List;

/**
 * The products the server knows, with their icons.
 */
public class ProductInfoList implements Binarifiable {

    private static final long serialVersionUID = 1L;

    private final List<DataProduct> list;

    private final List<IconInfo> iconInfoList;

    /**
     * Both lists are stored as given, without copying. Nothing ties one list to the other, so
     * their lengths need not match.
     */
    public ProductInfoList(final List<DataProduct> list, final List<IconInfo> iconInfoList) {
        this.list = list;
        this.iconInfoList = iconInfoList;
    }

    public List<DataProduct> getList() {
        return list;
    }

    public List<IconInfo> getIconInfoList() {
        return iconInfoList;
    }
}
