package com.sonyericsson.cs.ma3.serviceclient.core.login;

/**
 * This interface is used for all actions that might affect login status
 */
public interface AuthHandler {

    /**
     * Logs in; on auto-login the given key is stored afterwards.
     * 
     * @throws AccountLockedException
     *             when the session reports error code -104
     * @throws ServiceException2
     *             on any other session error
     */
    void login(String storageKey, boolean isAutoLogin) throws AccountLockedException, ServiceException2;

    /**
     * Registers a user with the given password.
     * 
     * @throws AuthenticationException
     *             when the registration fails
     */
    void register(String password) throws AuthenticationException;

    void logout();

}
