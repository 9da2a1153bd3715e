package com.sonyericsson.cs.ma3.core.instruction;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;

/**
 * Gives the connection instructions of each product, in the language set.
 */
public interface InstructionSource {

    /**
     * @param locale the language wanted
     * @return the language the instructions are in now
     */
    Locale setLocale(Locale locale);

    /** @return the language the instructions are in */
    Locale getLocale();

    /** @return how to connect the product, or null */
    InstructionGuide findProcedure(Product product);
}
