package com.sonyericsson.cs.ma.tess.api.inject;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that runs the given service; it takes no arguments and returns a
 * ServiceResult.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceMethod {

    /** @return the service type the method implements. */
    ServiceType value();
}
