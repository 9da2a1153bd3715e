package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma.base.types.ButtonType;
import com.sonyericsson.cs.ma.base.types.ConnectorPosition;
import com.sonyericsson.cs.ma.base.types.FormFactor;
import com.sonyericsson.cs.ma.base.types.PortFamily;
import com.sonyericsson.cs.ma.base.types.PortType;
import com.sonyericsson.cs.ma.base.types.ProductCategory;
import com.sonyericsson.cs.ma.base.types.ProductType;
import com.sonyericsson.cs.ma.base.types.Tac8;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.ModelName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.net.URL;
import java.util.Date;
import java.util.LinkedList;

/**
 * Used to populate some fake content for the stick.
 */
class StickProduct extends Product {

    /** Release date for the stick. */
    private static Date releaseDate;

    /** Connection info for stick. */
    private static ConnectionInfo connectionInfo;



    /** Used to hold all string values. */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode("")
    };


    /**
     * Decodes an encoded string value.
     * @param    encoded    the encoded string.
     * @return    the decoded string.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 102 : (mod == 1 ? 84 : (mod == 2 ? 91 : (mod == 3 ? 63 : 104)))));
        }
        return new String(chars).intern();
    }


    /**
     * Creates a market name.
     * @return    market name for the stick.
     */
    private static LinkedList<MarketName> createMarketNames() {
        final LinkedList<MarketName> list =
                new LinkedList<MarketName>();
        list.add(new MarketName(strings[2]));
        return list;
    }

    /**
     * Creates a model names.
     * @return    model names for the stick.
     */
    private static LinkedList<ModelName> createModelNames() {
        final LinkedList<ModelName> list =
                new LinkedList<ModelName>();
        list.add(new ModelName(strings[0]));
        return list;
    }

    /**
     * Creates an empty TAC8 list.
     * @return    empty TAC8 list for the stick.
     */
    private static LinkedList<Tac8> createEmptyInfoList() {
        final LinkedList<Tac8> list =
                new LinkedList<Tac8>();
        return list;
    }

    /**
     * Gets the image URL for he stick.
     * @return    the image URL.
     */
    private static URL getImageUrl() {
        return StickProduct.class.getResource(strings[1]);
    }


    /**
     * Creates the stick product.
     */
    StickProduct() {
        super(
                null,
                strings[2],
                createMarketNames(),
                createModelNames(),
                releaseDate,
                createEmptyInfoList(),
                FormFactor.Stick,
                getImageUrl(),
                connectionInfo,
                true
        );
    }


    /**
     * Creates a fake stick product.
     * @param    aProduct    a template product.
     */
    StickProduct(Product aProduct) {
        super(
                null,
                strings[2],
                createMarketNames(),
                createModelNames(),
                releaseDate,
                aProduct.getTac8List(),
                aProduct.getFormFactor(),
                getImageUrl(),
                aProduct.getConnectionInfo(),
                true
        );
    }


    static {
        releaseDate = new Date();

        connectionInfo = new ConnectionInfo(
                PortType.FAST_PORT_C,
                ProductType.USB,
                ProductCategory.PHONE_GENERIC,
                PortFamily.FastPort,
                ConnectorPosition.BOTTOM_MIDDLE,
                ButtonType.Button_C
                );
    }
}
