package com.sonyericsson.cs.generic.adaptable;

/**
 * A check of the content behind an {@link Adaptable}.
 */
public interface AdaptableCheck {

    /**
     * Returns true when the content holds entries too old to keep using.
     *
     * @throws ProcessingException when the content cannot be read or parsed
     */
    boolean hasExpiredEntries(Adaptable adaptable) throws ProcessingException;
}
