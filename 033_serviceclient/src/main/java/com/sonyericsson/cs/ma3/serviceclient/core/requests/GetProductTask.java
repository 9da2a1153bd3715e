package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

public class GetProductTask
    extends ServiceCallOperation
{

    /** List of product keys. */

    private final DataGetProductKey[] productKeys;

    /** The returned array of products. */

    private DataProduct[] products;

    /**
     * Creates a get products task.
     * 
     * @param aKeyArray
     *            key array.
     */

    public GetProductTask( final DataGetProductKey[] aKeyArray )
    {
        productKeys = aKeyArray;
    }

    @Override
    public ClientRequest createRequest()
    {
        return new GetProductRequest( productKeys );
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        if ( resp instanceof GetProductResponse )
        {
            products = ( (GetProductResponse)resp ).getProducts();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Returns the array with all products that were fetched.
     * 
     * @return the fetched products
     */

    public DataProduct[] getProducts()
    {
        return products;
    }

    /**
     * Returns number of keys used for product request
     * 
     * @return the number of product keys
     */

    public int getProductKeyCount()
    {
        return ( null == productKeys ) ? 0 : productKeys.length;

    }

}
