package com.sonyericsson.cs.ma3.core.util;

/**
 * Names of array types in script type expressions.
 */
public final class ArrayTypes {

    private ArrayTypes() {
    }

    /**
     * @return the name of the array type whose elements have the given type.
     */
    public static String arrayOf(String elementType) {
        return elementType + "[]";
    }
}
