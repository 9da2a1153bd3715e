package com.sonyericsson.cs.logging;

/**
 * Interface for a class that can generate contexts.
 */
public interface ContextProvider {
    /**
     * Get a context which should later be merged with a default context.
     * 
     * @return The determined context
     */
    public LogContext getContext();
}
