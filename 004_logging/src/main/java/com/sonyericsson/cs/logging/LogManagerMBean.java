package com.sonyericsson.cs.logging;

/**
 * This interface is a JMX-interface for LogManager. It allows you to adjust
 * log-parameters from a central location.
 */
@com.sonyericsson.cs.generic.jmx.ManagedBean
public interface LogManagerMBean {
    /** Triggers a dump of the log. */
    public void dump();

    /** Set the current log level for the LogManager. */
    public void setLevel(final String level);

    /** Get the current level of the LogManager. */
    public String getLevel();
}
