package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.serviceclient.core.login.AccountLockedException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordChangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.PasswordException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.RegistrationException;
import com.sonyericsson.cs.ma3.serviceclient.core.login.ServiceException2;
import com.sonyericsson.cs.ma3.serviceclient.core.login.UnknownException;
import com.sonyericsson.cs.ma3.serviceclient.core.config.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceStatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * This interface provides functions to control and setup authentication.
 */
public interface SessionHandler {
    
    /**
     * Initializes the handler.
     * 
     * @throws NoSuchAlgorithmException If a required algorithm is not found.
     * @throws ScriptSyncFailedException If the server refuses the client.
     */
    void init() throws NoSuchAlgorithmException, ScriptSyncFailedException;
    
    /**
     * Attempts to authenticate the given user with the given password.
     * 
     * @param theUserID The user ID.
     * @param thePassword The password.
     * @throws ClientException If an error occurred.
     * @throws ScriptSyncFailedException If the server cannot be reached.
     * @throws ServiceException2 If the server answers with an error.
     * @throws AccountLockedException If the account is locked or the login result is unknown.
     * @throws UnknownException If the login succeeded with a result the user must act on.
     * @throws PasswordException If the password is wrong.
     * @throws RegistrationException If the user is not registered.
     * @throws PasswordChangeException If the server asks for a password change.
     */
    void login(String theUserID, String thePassword) throws ClientException, ScriptSyncFailedException,
            ServiceException2, AccountLockedException, UnknownException, PasswordException, RegistrationException,
            PasswordChangeException;
    
    /**
     * The API to set an alias
     * 
     * @param alias the string to be remembered as alias
     */
    void setAlias(String alias);

    /**
     * Refreshes the session.
     * 
     * @throws LoginException if refresh failed
     */
    void refresh() throws LoginException;

    /**
     * @return true if this session handler is available
     */
    boolean isAvailable();

    /**
     * Sets the offline state of this application. A true value indicates that we are currently going offline. A false
     * indicates we are going online.
     * 
     * @param theGoingOffline The state to set.
     * @throws LoginException If failure during login
     */
    void setOffline( boolean theGoingOffline ) throws LoginException;

    /**
     * Retrieves the login credentials associated with the provided id.
     * 
     * @param theId The ID associated with the desired credentials.
     * @return The credentials for the provided id.
     * @throws ServiceStatusException If something fails.
     */
    Credentials loadCredentials( String theId ) throws ServiceStatusException;
    
    /**
     * @return true if the handler is busy
     */
    boolean isBusy();
    
    /**
     * Clears the session state.
     */
    void clear();
    
    /**
     * @return the secondary keystore key
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws UnrecoverableKeyException
     */
	ByteArrayKey getSecondaryKey() throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException;

	/**
	 * @return the primary keystore key
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 * @throws UnrecoverableKeyException
	 */
	ByteArrayKey getPrimaryKey() throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException;

	/**
	 * @return the timeStamp for latest authentication
	 */
	long getTimestamp();
}
