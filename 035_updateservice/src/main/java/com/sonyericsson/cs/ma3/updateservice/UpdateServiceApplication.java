/*
 * Starts the update application: it opens the update window, sets up a core session one phase at a
 * time, and then hands control to a page player that runs the update steps. The phases are the
 * single-instance check, network setup, pre-login, update check, post-login and device
 * synchronization, and each sets a progress status first. An early exit returns EXIT_OK. Any
 * Throwable is logged with an error code and shown as a message. The finally block always closes
 * the window and ends the core session. Texts are decoded once at class load into a shared array.
 */
package com.sonyericsson.cs.ma3.updateservice;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.ApplicationException;
import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma3.core.adapter.AdapterFactory;
import com.sonyericsson.cs.ma3.core.login.LoginException;
import com.sonyericsson.cs.ma3.core.login.LoginParameter;
import com.sonyericsson.cs.ma3.core.login.LoginFactory;
import com.sonyericsson.cs.ma3.core.login.ServerAliasLoginContext;
import com.sonyericsson.cs.ma3.core.network.NetworkTestUrl;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.startup.CoreStarter;
import com.sonyericsson.cs.ma3.core.sync.ApplicationSyncher;
import com.sonyericsson.cs.ma3.core.update.UpdateChecker;
import com.sonyericsson.cs.ma3.updateservice.flow.ProxyLoginProvider;
import com.sonyericsson.cs.ma3.updateservice.flow.StepFactory;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ProductFilter;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.notification.UpdateCheckResult;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceManager;
import com.sonyericsson.cs.ma3.updateservice.settings.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.StartupProgress;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.StartupProgressFactory;

import java.awt.image.BufferedImage;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class UpdateServiceApplication extends AbstractUSApplication implements IApplication {
	/**
	 * Decoded texts, read by fixed index throughout start(), so reordering the encoded array
	 * changes which text each log line, resource name or login parameter gets.
	 */
	private static final String[] strings;
	/**
	 * Stays null until start() assigns it as its first statement, before the try block, so the
	 * catch block can always log.
	 */
	private static Logger logger;
	static {
		// the texts are stored XOR-encoded with a rotating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int key;
				// The key depends on the character's position modulo 5; for example, position 7
				// gives 7 % 5 = 2 and key 94.
				switch (position % 5) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 89;
						break;
					case 2:
						key = 94;
						break;
					case 3:
						key = 41;
						break;
					default:
						key = 95;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			}
			// Interning makes equal decoded texts share one String instance.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;

		logger = null;
	}

	public UpdateServiceApplication() {

		// The AppInfo passed to the superclass supplies aApplicationName, which start() uses to
		// open the window.
		super(AppInfo.UpdateService);
	}

	@Override
	public Object start(IApplicationContext context) {
		logger = LoggerFactory.getLogger(getClass().getName());
		logger.info(strings[3]);

		boolean networkConfigured = false;
		// Nothing in this method changes this value, so false is what showUpdateInfo,
		// configureNetwork and UpdateState receive.
		boolean unsupportedVersion = false;
		CoreStarter core = AdapterFactory
			.getUSAdapter();
		PreferenceStore store = PreferenceManager.getInstance().getStore();

		// The frame is built before the try so that the finally block can close it even when
		// opening the window fails.
		UpdateViewImpl applicationFrame = new UpdateViewImpl();
		try {
			BufferedImage littleIcon = ImageLoader.loadImage(strings[2]);
			String version = getVersion(strings[11]);
			applicationFrame.openWindow(aApplicationName, version, littleIcon);
			StartupProgress startupProgress = StartupProgressFactory.create();

			applicationFrame.showUpdateInfo(startupProgress, unsupportedVersion);
			logger.info(strings[8]);

			ProgressMonitor progressMonitor = null;
			Platform.endSplash();

			// When another instance is running, the method returns after showing a message; the
			// finally block still closes the frame and ends the core session.
			boolean alreadyRunning = checkIfAlreadyRunning();
			if (alreadyRunning) {
				applicationFrame.showMessage(USMessages.AlreadyRunning_Title,
					USMessages.AlreadyRunning_Info);
				return IApplication.EXIT_OK;
			}
			progressMonitor = startupProgress.getProgressMonitor();
			progressMonitor.beginTask(strings[4], -1, false);

			startupProgress.setStatus(USMessages.Startup_ProgressInitializing);
			ApplicationSyncher syncher = core.createApplicationSyncher();
			URL serverUrl = syncher.getServerUrl();

			// The connectivity test targets the same server URL that the syncher uses.
			NetworkTestUrl testUrl = new NetworkTestUrl(serverUrl, strings[7]);

			startupProgress.setStatus(USMessages.Startup_ProgressConfigureNetwork);
			// A false result stops startup with a no-network message, before any storage or login
			// setup.
			networkConfigured =
				core.configureNetwork(testUrl, new ProxyLoginProvider(applicationFrame),
					unsupportedVersion);
			if (!networkConfigured) {
				applicationFrame.showMessage(USMessages.Startup_NoNetworkTitle,
					USMessages.Startup_NoNetworkMsg);
				return IApplication.EXIT_OK;
			}

			core.configureNetStorageResources(new String[] { strings[6],
				strings[5] });

			startupProgress.setStatus(USMessages.Startup_ProgressServerConnect);
			// The LoginFactory returned by pre-login is kept to build the server alias login
			// context after the update check.
			LoginFactory preLogin = core.startPreLogin();

			String serverName = core.getServerEnvironment()
				.getServerName();
			// The title changes only for a non-null, non-empty server name; with null or "" the
			// window keeps the title set by openWindow.
			if ((serverName != null) && (!serverName.isEmpty())) {
				applicationFrame
					.setTitle(new StringBuilder(strings[1]).append(serverName)
						.append("").toString());
			}

			startupProgress.setStatus(USMessages.Startup_ProgressCheckingUpdates);
			UpdateChecker updateChecker = syncher.getUpdateChecker();
			UpdateCheckResult checkResult =
				new UpdateCheckResult();
			updateChecker.checkForUpdates(checkResult, progressMonitor);
			// The checker fills checkResult; when it asks to exit, the application ends before any
			// post-login work.
			boolean shouldCancel = checkResult.shouldExit();

			if (shouldCancel) {
				return IApplication.EXIT_OK;
			}

			ServerAliasLoginContext postLogin;
			postLogin = preLogin.getServerAliasLogin(null);
			LoginParameter loginParameter;
			loginParameter = new LoginParameter(strings[0]);
			postLogin.addParameter(loginParameter);

			startupProgress.setStatus(USMessages.Startup_ProgressSynchronizing);

			// Post-login has to run before postLoginSynchronize, which returns the DeviceManager
			// used by StepFactory and by the player's usage event collector.
			core.startPostLogin(postLogin, progressMonitor, applicationFrame.getListener());
			DeviceManager deviceManager = core.postLoginSynchronize(null, progressMonitor);
			ProductFilter productFilter =
				createProductFilter(CommunicationMode.USB);
			UpdateState updateState =
				new UpdateState(unsupportedVersion);
			StepFactory stepFactory =
				new StepFactory(updateState, deviceManager, store, productFilter);

			ApplicationPagePlayer player =
				new ApplicationPagePlayer(applicationFrame, stepFactory,
					deviceManager.getUsageEventCollector());
			applicationFrame.setContent(player);

			// Because play() runs inside the try, the frame is closed and the session ended only
			// after it returns or throws.
			player.play();
		} catch (Throwable t) {

			// LoginException is tested first and gets EC_B6_01F with the unavailable message.
			// Other ApplicationExceptions get EC_B6_016, and everything else, including Errors,
			// gets EC_B6_017; these last two show the same message.
			if (t instanceof LoginException) {
				logger.error(ErrorCode.EC_B6_01F, new StringBuilder(strings[9]).append(
					t.getMessage()).toString(), t);
				applicationFrame.showMessage(USMessages.Application_Unavailable,
					USMessages.Application_UnavailableInfo);
			} else if (t instanceof ApplicationException) {
				logger.error(ErrorCode.EC_B6_016, new StringBuilder(strings[10]).append(
					t.getMessage()).toString(), t);
				applicationFrame.showMessage(USMessages.Application_UnexpectedError,
					USMessages.Application_UnexpectedErrorInfo);
			} else {
				logger.error(ErrorCode.EC_B6_017, new StringBuilder(strings[10]).append(
					t.getMessage()).toString(), t);
				applicationFrame.showMessage(USMessages.Application_UnexpectedError,
					USMessages.Application_UnexpectedErrorInfo);
			}
		} finally {
			// This runs on every path, including the early returns inside the try.
			applicationFrame.close(true);
			core.endCoreSession(true);
		}
		// The exit code is EXIT_OK whether or not an error occurred.
		return IApplication.EXIT_OK;
	}

	/**
	 * @see IApplication#stop()
	 */
	@Override
	public void stop() {
		// Nothing happens here, so shutdown depends entirely on the finally block in start().
		return;
	}

}
