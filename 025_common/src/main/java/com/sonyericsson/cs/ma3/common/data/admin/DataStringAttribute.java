package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Class for String attribute data in the ConfigurationAttributeTable database.
 */
public class DataStringAttribute implements DataConfigurationAttribute, Serializable {

    /** The version of the class. */
    private static final long serialVersionUID = 1L;
    /**
     * The string attribute value.
     */
    private String aStringAttribute;


    /**
     * Constructor.
     * 
     * @param aTypeName The string attribute value.
     */
    public DataStringAttribute(String aTypeName) {
        // Null is accepted; hashCode, equals and toString all allow for a null value.
        this.aStringAttribute = aTypeName;
    }


    /**
     * Get the string attribute value.
     * 
     * @return The string attribute value.
     */
    public String getStringAttribute() {
        return aStringAttribute;
    }


    /**
     * Set the string attribute value.
     * 
     * @param aTypeName The string attribute value.
     */
    public void setStringAttribute(String aTypeName) {
        this.aStringAttribute = aTypeName;
    }


    /**
     * Return string representation of object, which is used for data handler
     * GUI, for example when interacting with comboboxes.
     * 
     * @return A string representation of this object.
     */
    @Override
    public String toString() {
        return aStringAttribute;
    }


    /**
     * Since this is used for data handler GUI, this method returns the object
     * in String format which can be stored in database.
     * 
     * @return String representation of object for database.
     */
    @Override
    public String toDatabaseString() {
        // Returns null when the value is null, so a caller storing it must handle that case.
        return aStringAttribute;
    }


    /**
     * Returns a hash code value for the object.
     * 
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Only aStringAttribute is hashed, which matches equals; two attributes that are both null
        // give the same hash, 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aStringAttribute == null) ? 0 : aStringAttribute.hashCode());
        return result;
    }


    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param aObj The reference object with which to compare.
     * @return True if this object is the same as the aObj argument; false
     *         otherwise.
     */
    @Override
    public boolean equals(Object aObj) {
        if (this == aObj) {
            return true;
        }
        if (aObj == null) {
            return false;
        }
        // Uses the exact class rather than instanceof, so a subclass with the same string is never
        // equal to this one.
        if (getClass() != aObj.getClass()) {
            return false;
        }
        DataStringAttribute other = (DataStringAttribute) aObj;
        // Two null values count as equal; a null value and a non-null value do not.
        if (aStringAttribute == null) {
            if (other.aStringAttribute != null) {
                return false;
            }
        } else if (!aStringAttribute.equals(other.aStringAttribute)) {
            return false;
        }
        return true;
    }

}
