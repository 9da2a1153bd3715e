package com.sonyericsson.cs.ma.tess.api.inject;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits an injected field to the listed service types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IncludeFor {

    /** @return the service types the field is injected for. */
    ServiceType[] value();
}
