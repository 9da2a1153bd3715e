package com.sonyericsson.cs.ma3.core.startup;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.login.LoginContext;
import com.sonyericsson.cs.ma3.core.login.LoginFactory;
import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.core.network.NetworkTestUrl;
import com.sonyericsson.cs.ma3.core.registration.RegistrationService;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.sync.ApplicationSyncher;
import com.sonyericsson.cs.proxy.CredentialsProvider;

/**
 * Starts and ends the core session of an application: network set-up, net-storage resources,
 * login, the synchronisation after login, and the services the application then uses.
 */
public interface CoreStarter {

    /** Creates the syncher that checks the application itself for updates. */
    ApplicationSyncher createApplicationSyncher();

    /**
     * Sets up the network (proxies) and checks that the server can be reached.
     *
     * @param networkTestUrl the address used to test the network
     * @param listener asks the user for proxy credentials
     * @param hasInternetAccess true to find proxies, false to connect directly
     * @return true if the server can be reached
     */
    boolean configureNetwork(NetworkTestUrl networkTestUrl, CredentialsProvider listener, boolean hasInternetAccess);

    /** Loads the settings kept in the given files on the net storage. */
    void configureNetStorageResources(String... fileNames);

    /** Prepares the login; the factory creates the login contexts. */
    LoginFactory startPreLogin();

    /**
     * Logs in with the given context.
     *
     * @param loginContext the login
     * @param channel reports the progress
     * @param msgCallback shows the core's messages to the user
     */
    void startPostLogin(LoginContext loginContext, Channel channel, MessageCallback msgCallback);

    /**
     * Synchronises with the server after the login and returns the services of the session.
     *
     * @param factory downloads files, null for the default one
     * @param channel reports the progress
     * @return the session's services
     * @throws CoreException if the synchronisation failed
     */
    DeviceManager postLoginSynchronize(FileDownloaderFactory factory, Channel channel) throws CoreException;

    /** Ends the session; with removeSettings the settings are removed on exit. */
    void endCoreSession(boolean removeSettings);

    ApplicationEnvironment getApplicationEnvironment();

    RegistrationService getUserRegistrator();

    ServerEnvironment getServerEnvironment();
}
