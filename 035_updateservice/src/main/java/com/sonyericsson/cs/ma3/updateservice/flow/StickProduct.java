package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.device.identity.TacCode;
import com.sonyericsson.cs.ma.fc.domain.product.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.ProductIdentifier;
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
    private static LinkedList<ProductIdentifier> createModelNames() {
        final LinkedList<ProductIdentifier> list =
                new LinkedList<ProductIdentifier>();
        list.add(new ProductIdentifier(strings[0]));
        return list;
    }

    /**
     * Creates an empty TAC8 list.
     * @return    empty TAC8 list for the stick.
     */
    private static LinkedList<TacCode> createEmptyInfoList() {
        final LinkedList<TacCode> list =
                new LinkedList<TacCode>();
        return list;
    }

    /**
     * Gets the image URL for he stick.
     * @return    the image URL.
     */
    private static URL getStickImageUrl() {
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
                getStickImageUrl(),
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
                getStickImageUrl(),
                aProduct.getConnectionInfo(),
                true
        );
    }


    static {
        releaseDate = new Date();

        connectionInfo = new ConnectionInfo(
                InstructionType.FAST_PORT_C,
                CommunicationMode.USB,
                PhysicalLayout.PHONE_GENERIC,
                SocketType.FastPort,
                SocketPlacement.BOTTOM_MIDDLE,
                FlashModeButton.Button_C
                );
    }
}
