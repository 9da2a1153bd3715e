/*
 * Wraps a string holding a long literal as a configuration attribute. equals, hashCode and
 * toDatabaseString all use the raw string, and only toString parses it.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataLongAttribute implements DataConfigurationAttribute, Serializable {

    private static final long serialVersionUID = 1L;

    private final String aLongAttribute;

    public DataLongAttribute(String longAttribute) {
        aLongAttribute = longAttribute;
    }

    /**
     * @return aLongAttribute
     */
    public String getLongAttribute() {
        return aLongAttribute;
    }

    @Override
    public String toString() {
        // Long.decode accepts decimal, hex with 0x, 0X or # prefix, and octal with a leading 0.
        // For example, "0x1F" shows as "31" and "010" shows as "8". A null string throws
        // NullPointerException, and a non-numeric one throws NumberFormatException.
        return Long.decode(aLongAttribute).toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null string gives 31, and otherwise the result is 31 plus the string's hash. So "10"
        // and "0xA" hash and compare differently even though both display as "10".
        result = prime * result + ((aLongAttribute == null) ? 0 : aLongAttribute.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DataLongAttribute other = (DataLongAttribute) obj;
        // Two null strings count as equal, and a null string never equals a non-null one.
        if (aLongAttribute == null) {
            if (other.aLongAttribute != null) {
                return false;
            }
        }
        else if (!aLongAttribute.equals(other.aLongAttribute)) {
            return false;
        }
        return true;
    }

    @Override
    public String toDatabaseString() {
        return aLongAttribute;
    }
}
