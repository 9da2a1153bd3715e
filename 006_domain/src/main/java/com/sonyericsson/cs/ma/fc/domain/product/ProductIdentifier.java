package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * The model identifier a product is known by (the product name its phones report).
 */
public final class ProductIdentifier {

    private final String value;

    /**
     * @param value the identifier
     * @throws IllegalArgumentException if the identifier is not valid
     */
    public ProductIdentifier(final String value) {
        if (!isValid(value)) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        this.value = value.trim();
    }

    /**
     * @param value a text
     * @return whether the text can be a product identifier: not null and not blank
     */
    public static boolean isValid(final String value) {
        return value != null && value.trim().length() > 0;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ProductIdentifier && ((ProductIdentifier) obj).value.equalsIgnoreCase(value);
    }

    @Override
    public int hashCode() {
        return value.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
