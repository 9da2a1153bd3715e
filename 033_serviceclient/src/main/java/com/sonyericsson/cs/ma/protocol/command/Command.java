package com.sonyericsson.cs.ma.protocol.command;

/**
 * A command listener registered with a script session.
 */
public interface Command {
}
