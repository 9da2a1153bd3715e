package com.sonyericsson.cs.ma.tess.inject;

/**
 * Wrapper exception for all exceptions that may occur while injecting fields of an
 * object with objects found in the registry.
 */
public class InjectionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Class<?> targetClass;

    /**
     * Create an {@link InjectionException} that wraps another exception.
     *
     * @param targetClass The targetClass object to inject fields into.
     * @param cause The exception that is wrapped.
     */
    public InjectionException(Class<?> targetClass, Throwable cause) {
        super(cause);
        this.targetClass = targetClass;
    }

    /**
     * Create an {@link InjectionException} for situations where there is no wrapped exception.
     *
     * @param targetClass The targets class
     * @param detailMessage The messsage in this exception, should contain the name of the field and other special details.
     */
    public InjectionException(Class<?> targetClass, String detailMessage) {
        super(detailMessage);
        this.targetClass = targetClass;
    }

    /**
     * @return The targetClass object that has the fields that should be injected.
     */
    public Class<?> getTargetClass() {
        return targetClass;
    }

}
