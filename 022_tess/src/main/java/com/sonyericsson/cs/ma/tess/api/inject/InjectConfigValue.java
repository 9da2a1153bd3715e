package com.sonyericsson.cs.ma.tess.api.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service field that is filled with the configuration value registered under the given
 * key and the field's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectConfigValue {

    /** @return the configuration key. */
    String value();
}
