/*
 * Runs one service composition as a Groovy script. It derives a ServiceType from the composition's
 * type text, loads the script class, and keeps only the configured attributes the script binds. It
 * then fills a Registry with device-backed host adapters plus one entry per remaining attribute,
 * and hands script, registry and type to ServiceInvoker. The result or any Throwable goes into a
 * ServiceResultHolder tied to the current step's OperationContext. The finally block logs elapsed
 * seconds to the owner's UI and rethrows any recorded error, so the shared
 * ServiceHost.executionCount is bumped only after a run that returns normally while
 * ResponseParser.toggle is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.generic.monitor.TaskMonitor;
import com.sonyericsson.cs.generic.monitor.WorkAmount;
import com.sonyericsson.cs.generic.timing.Stopwatch;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.exception.ScriptServiceStateException;
import com.sonyericsson.cs.ma.tess.api.ClientEnvironment;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.UI;
import com.sonyericsson.cs.ma.tess.api.ZipFileUtil;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.TessDevice;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTest;
import com.sonyericsson.cs.ma.tess.api.logging.Logging;
import com.sonyericsson.cs.ma.tess.api.protocols.ProtocolFactory;
import com.sonyericsson.cs.ma.tess.api.rapi.RAPIUtil;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.api.statistics.DiagnosticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.inject.Registry;
import com.sonyericsson.cs.ma.tess.inject.RegistryKey;
import com.sonyericsson.cs.ma.tess.invoke.ErrorInfo;
import com.sonyericsson.cs.ma.tess.invoke.GroovyScriptLoader;
import com.sonyericsson.cs.ma.tess.invoke.ServiceInvoker;
import com.sonyericsson.cs.ma.tess.service.ServiceLookup;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.serviceclient.core.validation.DataConfigurationFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ServiceResultHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.ClientEnvironmentAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.DataFileTracker;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.DiagnosticsUtilAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.IdentificationResultAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.archive.LoggingAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.RAPIUtilAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.archive.SecsDongleChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.SerializableTessFile;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.StatisticsUtilAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.TessDeviceAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.UIAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.ZipFileUtilAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.diagnostics.DiagnosticTestAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.host.services.protocol.ProtocolFactoryAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Executes a composition step.
 */
class CompositionExecutor {

    /**
     * Host that supplies the current step, the device the adapters wrap, and the UI that receives
     * the error summary and timing lines.
     */
    private final ServiceHost owner;

    private static final Logger log;

    /**
     * Three debug texts logged around the invocation, in index order 2, 0, 1.
     */
    private static final String[] MESSAGES;

    static {
        // Decoded once at class initialisation, so execute never decodes.
        MESSAGES = new String[] {decode(""), decode(""), decode("")};
        log = LoggerFactory.getLogger();
    }

    CompositionExecutor(final ServiceHost owner) {
        this.owner = owner;
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final String encoded) {
        // toCharArray returns a new array, so the argument string is left unchanged while each
        // char is masked in place.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Failures anywhere in setup or invocation are caught as Throwable and recorded in results,
     * then rethrown from the finally block through rethrowIfError rather than escaping directly.
     */
    void execute(final DataServiceComposition composition, final TaskMonitor commandMonitor)
            throws ScriptServiceStateException {
        // The static counter is read here, before the script runs, and the value written back at
        // the end is this snapshot plus one, not a fresh read.
        int executionCount = ServiceHost.executionCount;

        // STEP 1: Basic data setup
        // ========================

        final ScriptRegistry registry = owner.getCurrentStep();
        final OperationContext ctx = registry.getDataStore();
        // Results are bound to the step's context, so recorded outcomes and errors land in the
        // same data store the configuration is added to.
        final ServiceResultHolder results = new ServiceResultHolder(ctx);
        final Stopwatch watch = new Stopwatch();
        // Started before the try so the finally block can always stop it and report a duration,
        // even when setup fails.
        watch.start();

        try {

            // NOTE: construct the Contract
            final ServiceType contractServiceType = ServiceType.valueOf(
                                 composition.getServiceType().replace(" ", "").toUpperCase(Locale.ENGLISH));
            final GroovyScriptLoader scriptResolver = new GroovyScriptLoader(composition.getCode());
            final Class<?> script = scriptResolver.loadClass();

            // STEP 2: Bind the parameters and register the service stubs
            // ==========================================================

            // NOTE: determine the bindings...
            final ServiceLookup bindings = new ServiceLookup(script);
            // Raw map of the configuration fields the script class declares for this service type;
            // it is the reference set for pruning the composition's attributes.
            final Map bindable = bindings.collectConfigFields(contractServiceType);
            final Map<String, DataConfigurationAttribute> fixedParams = composition.getAttributes();

            // NOTE: ...and drop the parameters the script does not bind
            final DataConfigurationFilter configFilter = new DataConfigurationFilter();
            configFilter.pruneUnknownKeys(fixedParams, bindable);

            // Work total is the sum of content lengths of every file attribute, for example files
            // of 1000 and 2500 give 3500 units. It must be known before beginTask.
            int totalFileSize = 0;
            for (DataFileSynch dataFileSynchObject : composition.getFileAttributes().values()) {
                totalFileSize += dataFileSynchObject.getFileContentLength();
            }

            // The monitor is started before the adapters below receive it, so their progress
            // reports count against this total.
            commandMonitor.beginTask("", WorkAmount.of(totalFileSize), true);
            // NOTE: next, build the local stubs for obligated interfaces
            final BaseDevice device = owner.getDevice();

            final ProtocolFactoryAdapter protocolWrapper = new ProtocolFactoryAdapter(device, commandMonitor);
            // Each entry is keyed by interface and name: host services use a null name, and
            // injected parameters use their attribute name.
            final Registry serviceRegistry = new Registry();
            serviceRegistry.register(new RegistryKey(ProtocolFactory.class, null), protocolWrapper);

            final TessDeviceAdapter tessAdapter = new TessDeviceAdapter(device, commandMonitor);
            serviceRegistry.register(new RegistryKey(TessDevice.class, null), tessAdapter);

            final ClientEnvironmentAdapter clientEnv = new ClientEnvironmentAdapter();
            serviceRegistry.register(new RegistryKey(ClientEnvironment.class, null), clientEnv);

            final UIAdapter uiWrapper = new UIAdapter(device);
            serviceRegistry.register(new RegistryKey(UI.class, null), uiWrapper);

            final LoggingAdapter loggingWrapper = new LoggingAdapter();
            serviceRegistry.register(new RegistryKey(Logging.class, null), loggingWrapper);

            // Unlike the device-backed adapters, identification data comes from the current step's
            // registry.
            serviceRegistry.register(new RegistryKey(IdentificationResult.class, null),
                                     new IdentificationResultAdapter(registry));

            serviceRegistry.register(new RegistryKey(ZipFileUtil.class, null), new ZipFileUtilAdapter(device));

            serviceRegistry.register(new RegistryKey(StatisticsUtil.class, null),
                                     new StatisticsUtilAdapter(device));

            serviceRegistry.register(new RegistryKey(SECSUtility.class, null), new SecsDongleChecker());

            serviceRegistry.register(new RegistryKey(RAPIUtil.class, null), new RAPIUtilAdapter(device));
            serviceRegistry.register(new RegistryKey(DiagnosticsUtil.class, null),
                                     new DiagnosticsUtilAdapter(device, commandMonitor));

            // The diagnostic test adapter also gets the step context, so it can write into the
            // same data store as the results.
            serviceRegistry.register(new RegistryKey(DiagnosticTest.class, null),
                                     new DiagnosticTestAdapter(device, ctx));

            // STEP 3: Provide our injectables
            // ===============================

            // NOTE: inject the data parameters
            final LocalDbManager dbExt = LocalDbManager.getInstance();
            // Iterates the attributes left after pruning, so only values the script binds are
            // injected.
            for (Map.Entry<String, DataConfigurationAttribute> entry : fixedParams.entrySet()) {
                final DataConfigurationAttribute attr = entry.getValue();
                final Object value = attr.getAttributeValue();

                // File-valued attributes are resolved through the local database into a file
                // description rather than registered as raw synch objects.
                if (value instanceof DataFileSynch) {
                    final DataFileSynch dfs = (DataFileSynch)value;
                    final DataFile dataFile = dbExt.getFileBySynch(dfs);

                    final DataFileProperty[] propertyArray = dataFile.getFileProperties();
                    // Properties are keyed by category name; if two properties share a category,
                    // the later one in the array wins.
                    final Map<String, String> props = new HashMap<String, String>();
                    for (DataFileProperty property : propertyArray) {
                        props.put(property.getFilePropertyCategoryName(), property.getFilePropertyValue());
                    }

                    final SerializableTessFile sf = new SerializableTessFile(dataFile.getFileId(),
                                                                             dataFile.getFileContentLength(),
                                                                             dataFile.getFileName(),
                                                                             dataFile.getFileVersionId(),
                                                                             dataFile.getFileVersionName(),
                                                                             dataFile.getFileTypeTag(),
                                                                             props);
                    // Registered under TessFile with the attribute name, so a script can receive
                    // several distinct files.
                    serviceRegistry.register(new RegistryKey(TessFile.class, entry.getKey()), sf);

                    // NOTE: track the file synch by its file id
                    DataFileTracker.getInstance(device).putSynch(String.valueOf(dfs.aFileId), dfs);

                }  else {
                    // Other values are keyed by their runtime class. A null value makes getClass
                    // throw, which the catch below records as an error.
                    serviceRegistry.register(new RegistryKey(value.getClass(), entry.getKey()), value);
                }
            }

            // STEP 4: Perform the execution
            // =============================

            log.debug(MESSAGES[2]);
            final ServiceInvoker scriptExecutor = new ServiceInvoker();
            log.debug(MESSAGES[0]);

            // The configuration is added to the context before invoking, so it is recorded even
            // when the script fails.
            ctx.addConfiguration(composition);

            // The script runs synchronously here. Its result is recorded only if invoke returns.
            final ServiceResult res = scriptExecutor.invoke(script, serviceRegistry, contractServiceType);
            results.recordResult(res);
            log.debug(MESSAGES[1]);
        } catch (final Throwable t) {
            final ErrorInfo gse = new ErrorInfo(t);
            // The detailed text joins a fixed prefix and the error detail with a newline. It goes
            // only into the recorded error, while the short title goes to the log, context and UI.
            final String longerText = CoreMessages.SCRIPT_ERROR_SCRIPT_METHOD_EXCEPTION + "\n" + gse.getDetail();
            final String summary = gse.getTitle();
            log.error(gse.getCode(), summary, t);
            ctx.addOtherInformation(summary);
            owner.getUi().addLogText(summary);

            // The error is recorded, not thrown here; rethrowIfError in the finally block surfaces
            // it after timing is reported.
            results.recordError(-9, longerText, t);
        } finally {
            watch.stop();

            final long milliseconds = watch.elapsed();
            // Integer division truncates, so 2999 ms reports as 2 seconds.
            final long seconds = milliseconds / 1000L;
            final String executionTime = MessageFormat.format(CoreMessages.MainScriptExecution_ServiceExecutionTime,
                                                              seconds);
            owner.getUi().addLogText(executionTime);

            // track errors
            results.rethrowIfError();
        }

        // Reached only if rethrowIfError returned normally, so failed runs never increment the
        // counter.
        if ( ResponseParser.toggle ) {
        	executionCount++;
        	ServiceHost.executionCount = executionCount;
        }
    }
}
