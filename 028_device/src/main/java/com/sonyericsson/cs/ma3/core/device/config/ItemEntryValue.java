package com.sonyericsson.cs.ma3.core.device.config;

/**
 * The value of one parameter of an item entry.
 */
public class ItemEntryValue {

    private final String parameterId;

    private final String value;

    public ItemEntryValue(String parameterId, String value) {
        this.parameterId = parameterId;
        this.value = value;
    }

    /**
     * @return true when the value names its parameter and has a value
     */
    public boolean isValid() {
        return parameterId != null && parameterId.length() > 0 && value != null;
    }

    public String getParameterId() {
        return parameterId;
    }

    public String getValue() {
        return value;
    }
}
