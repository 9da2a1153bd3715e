/*
 * Starts and stops the client core session around login. The constructor wires process-wide state
 * once: client info, logging, the temp-path property, local services, the closer, the event worker
 * with its connector and device models, the UI adapter, the reloginer and the registration
 * adapter. Callers then use startPreLogin, startPostLogin and postLoginSynchronize; the last of
 * these starts the event worker and returns the CoreServicesImpl that endCoreSession later tears
 * down in a fixed order. configureNetwork sets the proxy targets and the server pinger, and
 * configureNetStorageResources loads remote properties. CoreCloserImpl routes every application
 * close through endCoreSession.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma.fc.domain.download.ChecksumDownloaderFactory;
import com.sonyericsson.cs.ma3.core.adapter.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitSessionManager;
import com.sonyericsson.cs.ma3.core.adapter.events.EventWorker;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.adapter.internal.ServiceRegistry;
import com.sonyericsson.cs.ma3.core.adapter.registration.RegistrationAdapter;
import com.sonyericsson.cs.ma3.core.adapter.sync.ApplicationSyncherImpl;
import com.sonyericsson.cs.ma3.core.adapter.usage.UsageEventCollectorImpl;
import com.sonyericsson.cs.ma3.core.adapter.usage.UsageEventUploader;
import com.sonyericsson.cs.ma3.core.localdb.LocalDatabase;
import com.sonyericsson.cs.ma3.core.login.LoginContext;
import com.sonyericsson.cs.ma3.core.login.LoginFactory;
import com.sonyericsson.cs.ma3.core.network.NetworkTestUrl;
import com.sonyericsson.cs.ma3.core.registration.RegistrationService;
import com.sonyericsson.cs.ma3.core.startup.ApplicationCloser;
import com.sonyericsson.cs.ma3.core.startup.ApplicationEnvironment;
import com.sonyericsson.cs.ma3.core.startup.CoreStarter;
import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.startup.ServerEnvironment;
import com.sonyericsson.cs.ma3.core.sync.ApplicationSyncher;
import com.sonyericsson.cs.ma3.serviceclient.core.config.CommandLineHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ClientInfoHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.ConfigurationUpdateTask;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.InitialUsageLogTask;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.LogController;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.LoginInitTask;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.MappingLoadTask;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.PostLoginInitializer;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.PreLoginSetup;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.ProfileCreationTask;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.ServiceLogSessions;
import com.sonyericsson.cs.ma3.serviceclient.core.client.tasks.UsageControlStartTask;
import com.sonyericsson.cs.ma3.serviceclient.core.commands.DeleteLocalProfileCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.NetStorageHeaders;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.Reloginer;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ReloginerRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServerInfoTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.PingChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.core.mapping.MappingDownloader;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ConnectivitySettings;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.ServerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.UserSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.ProfileStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.StorageManager;
import com.sonyericsson.cs.ma3.serviceclient.local.environment.LocalEnvironment;
import com.sonyericsson.cs.ma3.serviceclient.local.service.LocalServices;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;
import com.sonyericsson.cs.proxy.CredentialsProvider;
import com.sonyericsson.cs.proxy.ProxyConfigMode;
import com.sonyericsson.cs.proxy.ProxyManagerHolder;
import com.sonyericsson.cs.proxy.ProxyService;
import com.sonyericsson.cs.proxy.ProxySource;
import com.sonyericsson.cs.net.http.HttpService;
import com.sonyericsson.cs.net.server.ServerController;
import com.sonyericsson.cs.net.server.ServerMonitor;
import com.sonyericsson.cs.ping.ServerPinger;
import com.sonyericsson.cs.platform.settings.Informer;
import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.platform.settings.ResourceConfigurator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Implementation of CoreStarter.
 */
class CoreStarterImpl implements CoreStarter {

    /**
     * Filled once when the class loads and then only read by index; the indexes used in this class
     * run from 0 to 33, matching the 34 entries built below.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static
    {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // toCharArray returns a new array, so changing it in place leaves the source entry
            // unchanged.
            char[] charArray = encoded[index].toCharArray();
            for (int pos = 0; pos < charArray.length; pos++)
            {
                int key;
                // The key repeats every five characters, so positions 0, 5 and 10 share one key,
                // and position 7 uses the third key because 7 % 5 is 2.
                switch (pos % 5)
                {
                case 0:
                    key = 0x19;
                    break;
                case 1:
                    key = 0x7F;
                    break;
                case 2:
                    key = 0x76;
                    break;
                case 3:
                    key = 0x78;
                    break;
                default:
                    key = 0x77;
                }
                charArray[pos] = (char) (charArray[pos] ^ key);
            }
            // intern makes equal results share one canonical String instance.
            strings[index] = new String(charArray).intern();
        }
    }

    /**
     * Created in the constructor with the core closer, registered with ReloginerRegistry, and
     * later passed into CoreServicesImpl.
     */
    private final Reloginer aReloginer;

    private final ClientInfo aClientInfo;

    /**
     * A CoreCloserImpl, registered in ServiceRegistry; startPostLogin also uses it directly to
     * close the application when login setup fails.
     */
    private final com.sonyericsson.cs.ma3.serviceclient.core.transport.ApplicationCloser aCoreCloser;

    /**
     * Registered as the RegistrationService in the constructor; getUserRegistrator builds a
     * separate instance instead of returning this one.
     */
    private final RegistrationService aUserRegistrator;

    /**
     * Makes endCoreSession run its teardown only once per session; startPreLogin clears it so a
     * later session can be ended again.
     */
    private boolean aIsCoreSessionEnded;

    /**
     * Set by startPostLogin and destroyed as the last step of endCoreSession.
     */
    private LoginContext aLoginContext;

    /**
     * Stays null until postLoginSynchronize finishes, and endCoreSession sets it back to null, so
     * teardown of services is skipped when synchronization never completed.
     */
    private CoreServicesImpl aCoreServicesImpl;

    /**
     * This model and the device model share aEventWorker, which is not started until
     * postLoginSynchronize.
     */
    private ConnectorManager aConnectorModelImlp;

    private DeviceUnitSessionManager aDeviceUnitModelImpl;

    private MainUIModuleAdapter aUIModuleAdapter;

    /**
     * Created once in the constructor; getServerEnvironment always returns this same instance.
     */
    private ServerEnvironment aEmmaServerEnvironment;
    
    private LogController aLogCtrl;
    
    private Logger aLogger;
    
    /**
     * Started in postLoginSynchronize and stopped in endCoreSession.
     */
    private EventWorker aEventWorker;

    /**
     * Creates a new CoreStarter instance.
     *
     * @param clientInfo    Client informations to be used.
     * @param isAutomation  <code>True</code> if runtime environment is automation
     * @param appCloser     Callback which is called after everything has been closed by Core.
     */
    CoreStarterImpl(ClientInfo clientInfo,
            boolean isAutomation,
            ApplicationCloser appCloser)
    {
        // Reads the shared flag on entry; the only later use is the non-zero check at the end of
        // the constructor.
        int flowFlag = ApplicationEnvironmentImpl.flowFlag;
        // A null client info is rejected before any global state is changed.
        if (clientInfo == null)
        {
            throw new IllegalArgumentException(strings[32]);
        }
        this.aClientInfo = clientInfo;

        // Makes the client info reachable through ClientInfoHolder before any later step in this
        // constructor runs.
        ClientInfoHolder.setClientInfo(aClientInfo);

        this.aIsCoreSessionEnded = false;
        // Initialize logger
        LoggerFactory.configure(LoggerFactory.getDefaultConfiguration());
        // The logger must exist before loadSettings, which logs through it.
        this.aLogger = LoggerFactory.getLogger(strings[33]);
        boolean isLogDebug = aClientInfo.isDebugLogging();
        this.aLogCtrl = new LogController(isLogDebug);
        LocalEnvironment.setInteractive(!isAutomation);
        // The returned message is logged only later, after the closer has been registered.
        String logMsg = ensureJvmTmpPathExists();

        loadSettings();

        this.aEmmaServerEnvironment = new EmmaServerEnvironmentImpl();

        // Initialize Core closer
        this.aCoreCloser = new CoreCloserImpl(appCloser);
        // Register the core closer for other classes' use.
        ServiceRegistry.register(this.aCoreCloser, com.sonyericsson.cs.ma3.serviceclient.core.transport.ApplicationCloser.class);

        if (logMsg != null)
        {
            aLogger.info(logMsg);
        }

        // Prepare event worker
        aEventWorker = new EventWorker();

        // Initialize models
        aConnectorModelImlp = new ConnectorManager(aEventWorker);
        aDeviceUnitModelImpl = new DeviceUnitSessionManager(aEventWorker);
        aUIModuleAdapter = new MainUIModuleAdapter(aConnectorModelImlp,
                                                   aDeviceUnitModelImpl);

        ServiceUiFactory.setMainAdapter(aUIModuleAdapter);

        // Needs aCoreCloser, so it has to come after the closer is created.
        aReloginer = new Reloginer(ServerSettings.getInstance(), this.aCoreCloser);
        ReloginerRegistry.register(aReloginer);
        // Command-line arguments are applied after settings are loaded and the reloginer is
        // registered.
        new CommandLineHandler().processArguments(Platform.getApplicationArgs());

        int clientId = this.aClientInfo.getClientId();

        this.aUserRegistrator = new RegistrationAdapter(clientId);

        // Register the user registrator for other classes' use.
        ServiceRegistry.register(aUserRegistrator, RegistrationService.class);

        // Shared flow state counter
        if (flowFlag != 0)
        {
            ErrorCodes.flowCounter++;
        }
    }

    /**
     * Checks the system property named by strings[17]; if it is unset or names a path that does
     * not exist, the property is replaced with the data directory plus a separator. Both reachable
     * branches return a message for the constructor to log. For example, with the property unset,
     * ensured stays false, the new path becomes the data directory followed by File.separator, and
     * because StringBuilder.append of a null String writes null, the message contains the text
     * null for the old value.
     */
    private String ensureJvmTmpPathExists()
    {
        String currentJvmTempPath = System.getProperty(strings[17]);
        boolean ensured = false;

        if (currentJvmTempPath != null)
        {
            File jvmTempDir = new File(currentJvmTempPath);
            ensured = jvmTempDir.exists();
        }

        if (ensured)
        {
            return new StringBuilder(strings[14])
                    .append(currentJvmTempPath)
                    .toString();
        }
        else if (!ensured)
        {
            // String.valueOf turns a null data directory into the text null rather than throwing.
            String newJvmTempPath = new StringBuilder(String.valueOf(LocalEnvironment.getDataDirectory()))
                    .append(File.separator)
                    .toString();

            System.setProperty(strings[17], newJvmTempPath);

            return new StringBuilder(strings[13])
                    .append(currentJvmTempPath)
                    .append(strings[15])
                    .append(newJvmTempPath)
                    .append(strings[16])
                    .toString();
        }
        else
        {
            return null;
        }
    }

    @Override
    public ApplicationSyncher createApplicationSyncher()
    {
        return new ApplicationSyncherImpl();
    }

    @Override
    public LoginFactory startPreLogin()
    {
        aLogger.warn(strings[31]);
        // Clears the ended flag so that the next endCoreSession performs a full teardown.
        aIsCoreSessionEnded = false;
        PreLoginSetup.initialize(aClientInfo);
        return new LoginFactoryImpl();
    }

    @Override
    public void startPostLogin(LoginContext loginContext, Channel channel, MessageCallback msgCallback)
    {
        // Check params first
        if (loginContext == null)
        {
            // A null login context is rejected before anything is stored or started.
            throw new IllegalArgumentException(strings[9]);
        }
        // Stored before any step that can fail, so that closing through aCoreCloser, which calls
        // endCoreSession, can still destroy it.
        this.aLoginContext = loginContext;
        aUIModuleAdapter.setMessageCallback(msgCallback);

        try
        {
            // The log controller started here is stopped in endCoreSession.
            this.aLogCtrl.start();
            // Replaces the handler for the whole JVM, so an uncaught exception on any thread is
            // logged as a warning with the thread and message.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread t, Throwable e)
                {
                    aLogger.warn(ErrorCodes.EC_B5_00F,
                              new StringBuilder(strings[1]).append(t)
                                      .append(strings[0])
                                      .append(e.getMessage()).toString(),
                              e);
                }

            });

            //Init everything to do with login
            ServiceLogSessions.open(channel, null);
            // Login initialization runs after the service log sessions are opened, and the
            // post-login initializer and logger activation follow it in that order.
            new LoginInitTask().run();
            PostLoginInitializer.initialize();
            LoggerFactory.activate();
        }
        catch (CoreException ce)
        {
            String msg = ce.getMessage();
            // Only CoreException is caught; the application is closed with cancelSynchronization
            // false, so the local profile is kept, and the exception message is passed on as the
            // log entry.
            this.aCoreCloser.closeApplication(false, msg);
        }
    }

    @Override
    public DeviceManager postLoginSynchronize(FileDownloaderFactory factory, Channel channel) throws CoreException
    {
        int flowFlag = ApplicationEnvironmentImpl.flowFlag;
        // A null factory is replaced with a ChecksumDownloaderFactory built with true.
        FileDownloaderFactory downloaderFactory = factory == null ? new ChecksumDownloaderFactory(true) : factory;
        // When the flag read on entry is non-zero, the caller's factory is used exactly as given,
        // even if it is null.
        if (flowFlag != 0)
        {
            downloaderFactory = factory;
        }

        // Post-login synchronization steps, run in order.
        new ProfileCreationTask().run();

        // The mapping is downloaded here before MappingLoadTask loads it further down.
        MappingDownloader.download(LocalDatabase.getInstance(), downloaderFactory);

        // The configuration update runs only when the server is available; throwExceptionIfFailed
        // turns a reported failure into an exception that stops the remaining steps.
        if (this.aEmmaServerEnvironment.serverAvailable())
        {
            StartupNotificationUI notificationUI = new StartupNotificationUI();

            new ConfigurationUpdateTask(channel, notificationUI).run();
            notificationUI.throwExceptionIfFailed();
        }

        ServiceLogSessions.synchronize(channel);

        new UsageControlStartTask().run();

        new InitialUsageLogTask().run();

        new MappingLoadTask().run();

        // Connectivity settings are initialized after the usage and mapping tasks, just before
        // events start flowing.
        ConnectivitySettings.getInstance().initialize();

        // Start posting events
        this.aEventWorker.start();

        // Built only after the event worker has started; the field keeps it so that endCoreSession
        // can unregister its services and stop device management.
        this.aCoreServicesImpl = new CoreServicesImpl(aConnectorModelImlp, aDeviceUnitModelImpl, aUIModuleAdapter,
                aReloginer);

        CoreServicesImpl coreServices = this.aCoreServicesImpl;

        // Shared flow state counter
        if (ErrorCodes.flowCounter != 0)
        {
            ApplicationEnvironmentImpl.flowFlag = flowFlag + 1;
        }

        return coreServices;

    }

    @Override
    public boolean configureNetwork(NetworkTestUrl networkTestUrl, CredentialsProvider listener, boolean hasInternetAccess)
    {
        int i = ApplicationEnvironmentImpl.flowFlag;
        // Three string preferences are read from the default scope: the insite URL, the primeWise
        // URL and the direct-access URL.
        IPreferencesService pPrefService = Platform.getPreferencesService();
        String pPrimaryKey = strings[28];
        String pNode = strings[29];
        PreferenceKey<String> insitePrefKey = new PreferenceKey<String>(pPrimaryKey,
                pNode, strings[26],
                new DefaultScope());

        pPrimaryKey = strings[20];
        pNode = strings[24];
        PreferenceKey<String> primeWiseKey;
        primeWiseKey = new PreferenceKey<String>(pPrimaryKey,
                pNode, strings[19],
                new DefaultScope());

        pPrimaryKey = strings[28];
        pNode = strings[27];
        PreferenceKey<String> directKey = new PreferenceKey<String>(pPrimaryKey,
                pNode, strings[1],
                new DefaultScope());

        // Each lookup passes null scope contexts and falls back to the default value held by its
        // PreferenceKey.
        String insiteUrl = pPrefService.getString(insitePrefKey.getQualifier(), insitePrefKey.getKey(),
                insitePrefKey.getDefaultValue(), null);
        String primeWiseUrl = pPrefService.getString(primeWiseKey.getQualifier(), primeWiseKey.getKey(),
                primeWiseKey.getDefaultValue(), null);
        String directUrl = pPrefService.getString(directKey.getQualifier(), directKey.getKey(),
                directKey.getDefaultValue(), null);

        // Returns false without touching the proxy manager when the registry returns no list.
        List<ProxySource> configurableList = ServiceRegistry.getAll(ProxySource.class);
        if (configurableList == null)
        {
            return false;
        }

        // When i is zero, loop starts true; with pos below the length it turns false and
        // continues, the next pass copies element pos, then pos advances and loop is true again.
        // For a list of two entries, indexes 0 and 1 are copied, and the loop breaks once pos
        // reaches 2.
        int pos = 0;
        boolean loop = i == 0;
        ProxySource[] configurables = new ProxySource[configurableList.size()];
        do
        {
            if ( loop )
                {
                    if ( pos < configurables.length )
                    {
                        loop = false;
                        continue;
                    }
                    
                    if ( i == 0 )
                    {
                        break;
                    }
                }
            else
                {
                    configurables[pos] = configurableList.get( pos );
                }
            pos++;
            loop = true;
        }while( true );
        
        final ProxyService configMode = ProxyManagerHolder.getInstance().getProxyManager();

        ServerPinger netTest = null;
        // With internet access, the proxy is started with the insite URL first and the primeWise
        // URL second, and reachability is judged by PingChecker; otherwise only the direct URL is
        // used and reachability is checked against the network test URL.
        if (hasInternetAccess)
        {
            aLogger.info(strings[21]);
            try
            {
                URL insiteDefaultUrl = new URL(primeWiseUrl);
                URL insiteBackUrl = new URL(insiteUrl);

                configMode.start(configurables,
                        new URL[]{insiteBackUrl, insiteDefaultUrl});
            }
            catch (MalformedURLException mue)
            {
                // A malformed URL skips only the proxy start; the pinger and credentials provider
                // are still set afterwards.
                aLogger.warn(ErrorCodes.EC_B5_030,
                        strings[22], mue);
            }

            netTest = new ServerPinger()
            {
                @Override
                public boolean pingServer()
                {
                    return PingChecker.isServerReachable();
                }
            };

            configMode.setCredentialsProvider(listener);
        }
        else
        {
            aLogger.info(strings[25]);
            try
            {
                URL directAccessUrl = new URL(directUrl);
                configMode.start(configurables,
                        new URL[]{directAccessUrl});
            }
            catch (MalformedURLException mue)
            {
                aLogger.warn(ErrorCodes.EC_B5_015,
                        strings[22], mue);
            }

            netTest = new ServerPinger()
            {

                @Override
                public boolean pingServer()
                {
                    // The server counts as reachable only when the HTTP checker's response for the
                    // test URL matches this pattern.
                    Pattern acceptedResponse = networkTestUrl.getAcceptedResponse();
                    boolean isAvailable;
                    isAvailable = HttpService.getInstance().getChecker()
                            .check(networkTestUrl.getUrl(), acceptedResponse);
                    return isAvailable;
                }
            };

            configMode.setCredentialsProvider(listener);
        }
        // Both branches install their pinger here, so the availability check below uses the pinger
        // chosen above.
        ServerMonitor.getInstance().setPinger(netTest);

        ServerController serverController = ServerMonitor.getInstance().getServerController();
        boolean isInternetAccess = serverController.checkAvailability(true);


        // Fallback: if the mode for strings[18] is direct and the first check failed, the mode is
        // switched to auto and availability is checked once more; the second result is the one
        // returned.
        ProxyConfigMode configName = configMode.getModeOf(strings[18]);
        if (configName.equals(ProxyConfigMode.CONFIG_DIRECT)
                && !isInternetAccess)
        {
            aLogger.info(strings[30]);
            configMode.setAutoMode(strings[18]);
            isInternetAccess = serverController.checkAvailability(true);
            if (isInternetAccess )
            {
                aLogger.info(strings[23]);
            }
        }
        return isInternetAccess;

    }

    /* default */void deleteCurrentLocalProfile()
    {
        // Called by CoreCloserImpl only when a close cancels synchronization.
        ProfileStorage profileStorage = StorageManager.getProfileStorage();
        new DeleteLocalProfileCommand(profileStorage).execute();
    }

    @Override
    public void endCoreSession(boolean removeSettings)
    {
        // A repeated call only logs and returns; this also covers a close that comes in through
        // CoreCloserImpl after the session has already ended.
        if (this.aIsCoreSessionEnded)
        {
            aLogger.info(strings[7]);
            return;
        }

        // Set before any teardown step so that a nested call made during teardown returns at once.
        this.aIsCoreSessionEnded = true;
        aLogger.info(strings[8]);

        // Store the 'Remove settings on exit' choice.
        UserSettings.getInstance().setRemoveSettingsOnExit(removeSettings);

        // 1. Stop core service
        UsageEventCollectorImpl empty = null;
        // The usage collector is taken before the services reference is dropped, because step 3
        // still needs it after the services have stopped.
        if (this.aCoreServicesImpl != null)
        {
            this.aCoreServicesImpl.unregisterServices();
            empty = this.aCoreServicesImpl.getUsageEventCollectorImpl();

            this.aCoreServicesImpl.stopDeviceManagement();
        }
        this.aCoreServicesImpl = null;

        // 1.1: Stop the event worker
        if (this.aEventWorker != null)
        {
            this.aEventWorker.stop();
        }

        // 2. Destroy local services
        if (LocalServices.isLoaded())
        {
            LocalServices.destroy();
        }

        // 3. Finish the collected events and send them.
        if (empty != null)
        {
            // The collector is finished with the current log data only after the worker is stopped
            // and the local services are destroyed, and its events are then sent.
            empty.finish(LoggerFactory.getLogManager().getLogData());
            sendStatisticsAndEvents(empty);
        }

        // 4. Stop ServiceLog sessions
        try
        {
            ServiceLogSessions.close();
        }
        catch (CoreException e)
        {
            // A failure to close the sessions is only logged, so that the storage flush and the
            // later steps still run.
            this.aLogger.info(ErrorCodes.EC_B5_01E,
                           strings[6], e);
        }

        // 5. Flush storage.
        StorageManager.flush();

        this.aLogCtrl.stop();

        // 6. Destroy the login context after everything else has been finished.
        if (this.aLoginContext != null)
        {
            // Cleared after destroy so the context is never destroyed twice.
            this.aLoginContext.destroy();
            this.aLoginContext = null;
        }
    }

    private void sendStatisticsAndEvents(UsageEventCollectorImpl usageEventCollectorImpl)
    {
        // Used as a yes/no flag, where 0 means do not send.
        int sendEventsAndstatistics = 0;

        UserSettings statisticsAndEventsPermission = UserSettings.getInstance();

        // If the user is restricted or statistics are disabled, sending happens only when it is
        // forced; otherwise it always happens. For example, not restricted with statistics enabled
        // gives 1, while restricted and not forced gives 0.
        if (statisticsAndEventsPermission.isRestricted() || !statisticsAndEventsPermission.isStatisticsEnabled())
        {
            if (statisticsAndEventsPermission.isEventSendingForced())
            {
                sendEventsAndstatistics = 1;
            }
        }
        else
        {
            sendEventsAndstatistics = 1;
        }

        if ( sendEventsAndstatistics != 0){
            
            // An empty collector is never uploaded.
            if (!usageEventCollectorImpl.isEmpty())
            {
                UsageEventUploader.create(usageEventCollectorImpl).upload();
            }
        }
        
    }

    /**
     * Loads the net storage resources from the given resource file(s).
     */
    @Override
    public void configureNetStorageResources(String... fileNames)
    {

        // Starts empty so that ResourceConfigurator still runs when an early step throws; a
        // failure after loadProperties keeps the properties already loaded.
        Properties netStorageProperties = new Properties();

        List currentNetStorageHeaderParams;

        try
        {
            IPreferencesService pPrefService = Platform.getPreferencesService();
            String pPrimaryKey = strings[2];
            String pNode = strings[5];
            String pDEF_PRIMARY_VAL = strings[1];
            String primeWiseNetStorageUrl = pPrefService.getString(pPrimaryKey, pNode,
                    pDEF_PRIMARY_VAL, null);

            // The base URL is read from preferences with strings[1] as its default value;
            // getHeaderField connects implicitly, and the header value, which may be null, is
            // stored in ServerSettings.
            URL netStorageUrl = new URL(primeWiseNetStorageUrl);
            URLConnection conn = netStorageUrl.openConnection();
            String headerKey = strings[4];
            String content_location = conn
                    .getHeaderField(headerKey);
            ServerSettings.getInstance().setNetStorageHeader(content_location);

            // The same base URL is the prefix for every resource file that is loaded.
            netStorageProperties = loadProperties(primeWiseNetStorageUrl, fileNames);

            currentNetStorageHeaderParams = NetStorageHeaders.getCurrent();
        }
        catch (IllegalAccessException iae)
        {
            aLogger.warn(new StringBuilder(strings[3])
                    .append(iae.getMessage()).toString());

            // On either failure a warning is logged and an empty header list is used instead.
            currentNetStorageHeaderParams = new ArrayList<>();
        }
        catch (IOException ioe)
        {
            aLogger.warn(new StringBuilder(strings[0])
                    .append(ioe.getMessage()).toString());

            currentNetStorageHeaderParams = new ArrayList<>();
        }
        // Runs in every case; its messages are logged at info level.
        ResourceConfigurator.configure(currentNetStorageHeaderParams, netStorageProperties,
                            new Informer()
                            {

                                @Override
                                public void inform(String message)
                                {
                                    aLogger.info(message);
                                }
                            });
    }

    /**
     * content_location is a base URL, not a header value. Each file name is appended to it with no
     * separator, so base B and name x.properties give Bx.properties. All files load into one
     * Properties object, so a key in a later file replaces the same key from an earlier one. A
     * failing file is logged and the loop moves on to the next file.
     */
    private Properties loadProperties(String content_location, String[] fileNames)
    {
        URL url;
        URLConnection conn = null;
        InputStream is = null;
        Properties letLoadFile = new Properties();

        for (String fileName : fileNames)
        {
            try
            {
                url = new URL(new StringBuilder(String.valueOf(content_location))
                        .append(fileName).toString());
                conn = url.openConnection();
                is = conn.getInputStream();
                letLoadFile.load(is);

                aLogger.info(
                        new StringBuilder(strings[11])
                                .append(url.toExternalForm()).toString());

            }
            catch (IOException ioe)
            {
                aLogger.error(ErrorCodes.EC_B5_000, new StringBuilder(
                        strings[12]).append(ioe.getMessage()).toString(), ioe);
            }
            finally
            {
                if (is != null)
                {
                    // Streams are closed quietly, and only HTTP connections are disconnected.
                    StreamUtils.closeQuietly(is);
                }
                if (conn instanceof HttpURLConnection)
                {
                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    httpConn.disconnect();
                }
            }
        }
        return letLoadFile;
    }

    @Override
    public ApplicationEnvironment getApplicationEnvironment()
    {
        // Each call returns a new environment object.
        return new ApplicationEnvironmentImpl();
    }

    @Override
    public RegistrationService getUserRegistrator()
    {
        int clientId = aClientInfo.getClientId();
        // Each call builds a new adapter for the same client id.
        return new RegistrationAdapter(clientId);
    }

    @Override
    public ServerEnvironment getServerEnvironment()
    {
        return this.aEmmaServerEnvironment;
    }

    /**
     * Loads settings already on CoreStarter creation, not needed to call this
     * method from outside.
     */
    private void loadSettings()
    {
        // Called only from the constructor; it loads the local services that endCoreSession later
        // destroys.
        this.aLogger.warn(strings[10]);
        LocalServices.load();
    }

    /**
     * An inner class, so it can call the enclosing endCoreSession and deleteCurrentLocalProfile.
     */
    private class CoreCloserImpl implements com.sonyericsson.cs.ma3.serviceclient.core.transport.ApplicationCloser
    {
        private final ApplicationCloser aAppCloser;

        private CoreCloserImpl(ApplicationCloser appCloser)
        {
            this.aAppCloser = appCloser;
        }

        @Override
        public void closeApplication(boolean cancelSynchronization, String logentry)
        {
            // The session is always ended first with removeSettings false; the profile is deleted
            // after that if synchronization was cancelled, and the application callback runs last.
            endCoreSession(false);

            if (cancelSynchronization)
            {
                deleteCurrentLocalProfile();
            }

            // A null closer is allowed, and the callback is then skipped.
            if (this.aAppCloser != null)
            {
                this.aAppCloser.applicationClosed(logentry);
            }
        }
    }

    /**
     * Static, so it holds no state of its own and asks the server singletons on every call.
     */
    private static final class EmmaServerEnvironmentImpl implements ServerEnvironment
    {
        @Override
        public String getServerName()
        {
            try
            {
                ServerInfoTask serverNamePreCondition = new ServerInfoTask();
                // A non-null result from handleResponse counts as failure and gives a null name;
                // any exception is printed and also gives null.
                if (serverNamePreCondition.handleResponse(ServiceRequests2.send(serverNamePreCondition, null)) != null)
                {
                    return null;
                }
                return serverNamePreCondition.getServerName();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean serverAvailable()
        {
            ServerMonitor serverController = ServerMonitor.getInstance();
            // Reads the same ServerMonitor controller that configureNetwork checks.
            return serverController.getServerController().isAvailable();
        }
    }

}
