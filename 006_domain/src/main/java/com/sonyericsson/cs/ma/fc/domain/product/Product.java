package com.sonyericsson.cs.ma.fc.domain.product;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.common.types.FormFactor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * A product (phone model): its names, identifiers, TAC8 codes, picture and connection.
 */
public class Product {

    /** Switch flipped by the download classes. */
    public static int state;

    /** Counter raised by the download classes. */
    public static int counter;

    private final Long productId;
    private final String productName;
    private final List<MarketName> marketNames;
    private final List<?> modelIdentifiers;
    private final Date rtlDate;
    private final List<?> tac8List;
    private final FormFactor formFactor;
    private final URL imageUrl;
    private final ConnectionInfo connectionInfo;
    private final boolean exchangeUnitRequiredBeforeCustomization;

    /**
     * @param productId the product's id, or null
     * @param productName the product name (its identifier)
     * @param marketNames the names it is sold under
     * @param modelIdentifiers the model identifiers
     * @param rtlDate the release date
     * @param tac8List the TAC8 codes
     * @param formFactor the form factor
     * @param imageUrl where its picture is
     * @param connectionInfo how it is connected
     * @param exchangeUnitRequiredBeforeCustomization whether a unit exchange comes before customization
     */
    public Product(final Long productId, final String productName, final List<MarketName> marketNames,
            final List<?> modelIdentifiers, final Date rtlDate, final List<?> tac8List, final FormFactor formFactor,
            final URL imageUrl, final ConnectionInfo connectionInfo,
            final boolean exchangeUnitRequiredBeforeCustomization) {
        this.productId = productId;
        this.productName = productName;
        this.marketNames = marketNames;
        this.modelIdentifiers = modelIdentifiers;
        this.rtlDate = rtlDate;
        this.tac8List = tac8List;
        this.formFactor = formFactor;
        this.imageUrl = imageUrl;
        this.connectionInfo = connectionInfo;
        this.exchangeUnitRequiredBeforeCustomization = exchangeUnitRequiredBeforeCustomization;
    }

    public Long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public List<MarketName> getMarketNames() {
        return marketNames;
    }

    public List<?> getTac8List() {
        return tac8List;
    }

    public Date getRTLDate() {
        return rtlDate;
    }

    public FormFactor getFormFactor() {
        return formFactor;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * @return whether the product is a phone: sticks and PC cards are not
     */
    public boolean isPhone() {
        return formFactor != FormFactor.Stick && formFactor != FormFactor.PcCard;
    }

    /**
     * @return the picture's bytes, or null when there is no picture or it cannot be read
     */
    public byte[] getImageBytes() {
        if (imageUrl == null) {
            return null;
        }
        try (InputStream in = imageUrl.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out, 8192, false);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Product)) {
            return false;
        }
        Product other = (Product) obj;
        return productName == null ? other.productName == null : productName.equals(other.productName);
    }

    @Override
    public int hashCode() {
        return productName == null ? 0 : productName.hashCode();
    }

    @Override
    public String toString() {
        return productName + " " + marketNames + " " + modelIdentifiers + " " + formFactor + " " + connectionInfo
                + " " + exchangeUnitRequiredBeforeCustomization;
    }
}
