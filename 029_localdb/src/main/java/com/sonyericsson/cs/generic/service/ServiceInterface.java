package com.sonyericsson.cs.generic.service;

/**
 * Marks an interface that is offered as a service.
 */
public @interface ServiceInterface {
}
