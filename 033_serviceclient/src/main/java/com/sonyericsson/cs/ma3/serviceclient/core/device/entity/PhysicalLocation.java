/*
 * Immutable pair of a location type and a location string. Two locations are equal when the types
 * are the same reference and the strings match; the hash uses only the string, which fits equals.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.generic.annotation.Keep;

@Keep
public class PhysicalLocation {

    private final LocationType type;
    private final String locationString;

    public PhysicalLocation(final LocationType aType, final String aLocationString) {
        type = aType;
        locationString = aLocationString;
    }

    @Override
    public String toString() {
        // The type's text, a colon, then the location string.
        return type.toString() + ":" + locationString;
    }

    public LocationType getType() {
        return type;
    }

    public String getLocationString() {
        return locationString;
    }

    @Override
    public int hashCode() {
        // A null location string makes hashCode and equals throw NullPointerException.
        return locationString.hashCode();
    }

    @Override
    public boolean equals(final Object aObj) {

        if( aObj instanceof PhysicalLocation ) {
            PhysicalLocation other = (PhysicalLocation)aObj;
            if( type != other.type ) {
                return false;
            }
            return locationString.equals(other.locationString);
        }
        return false;
    }
}
