package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.ServerAliasLoginContext;

/**
 * Carries out an alias login: the server gives the credentials for the command's token.
 */
public interface CommandAdapter extends Adapter, ServerAliasLoginContext {

    void submit(Command command) throws AdapterException;
}
