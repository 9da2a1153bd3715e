package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.ma.device.identity.TacCode;

import java.util.List;

/**
 * The products the application knows.
 */
public interface ProductRepository {

    /** @return all products */
    List<Product> getProducts();

    /** @return the product with the model identifier, or null */
    Product findProduct(ProductIdentifier id);

    /** @return the product whose phones have the TAC, or null */
    Product findByTac(TacCode tac);
}
