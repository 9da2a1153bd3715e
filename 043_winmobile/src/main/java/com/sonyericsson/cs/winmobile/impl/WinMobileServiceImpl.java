package com.sonyericsson.cs.winmobile.impl;

import com.sonyericsson.cs.generic.annotations.Keep;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ostools.OsToolsFactory;
import com.sonyericsson.cs.winmobile.api.NativeCallbackInterface;
import com.sonyericsson.cs.winmobile.api.RAPIDevice;
import com.sonyericsson.cs.winmobile.api.WinMobileException;
import com.sonyericsson.cs.winmobile.api.WinMobileNativeApi;
import com.sonyericsson.cs.winmobile.api.WinMobileService;

import java.io.IOException;
import java.util.HashMap;

/**
 * Implementation class for WinMobileService.
 * 
 */

@Keep
public class WinMobileServiceImpl implements WinMobileService, NativeCallbackInterface {

	private static Logger logger = LoggerFactory.getLogger();

	private boolean handlingStarted = false;
	private WinMobileNativeApi nativeApi;
	private HashMap<String, String> instanceIdByDeviceId;
	private HashMap<String, RAPIDevice> deviceByInstanceId;

	public static boolean flag;

	/**
	 * Constructor
	 */
	public WinMobileServiceImpl() {
		this.nativeApi = new NativeLayerImpl();
	}


	/**
	 * 
	 * Constructor with WinMobileNativeApi
	 * 
	 * @param winMobileNativeApi the native layer api to use
	 */
	public WinMobileServiceImpl(WinMobileNativeApi winMobileNativeApi) {
		this.nativeApi = winMobileNativeApi;
	}

	/* (non-Javadoc)
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#startRAPIHandling()
	 */
	@Override
	public void startRAPIHandling() {
		try {
			if (!handlingStarted) {
				instanceIdByDeviceId = new HashMap<String, String>();
				deviceByInstanceId = new HashMap<String, RAPIDevice>();
				nativeApi.setCallbackInterface(this);
				handlingStarted = true;
				logger.info(S[1]);
				if (!flag) {
					return;
				}
			}
			logger.info(S[2]);
		} catch (WinMobileException wmException) {
			logger.error(com.sonyericsson.cs.winmobile.a.WinMobileError.EC_C3_010, S[0] + wmException.getMessage());
		}
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#copyFileFromPCToRemoteDevice(com.sonyericsson.cs.winmobile.api.RAPIDevice,
	 *      java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public void copyFileFromPCToRemoteDevice(final RAPIDevice rapiDevice, final String sourceFile, final String destinationFile, final boolean overwrite)
			throws WinMobileException,
			IOException {
		boolean savedFlag = flag;

		nativeApi.copyFileFromPCToRemoteDevice(rapiDevice.getDeviceId(), sourceFile, destinationFile, overwrite);
		if (WinMobileException.counter != 0) {
			flag = !savedFlag;
		}

	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#copyFileFromRemoteDeviceToPC(com.sonyericsson.cs.winmobile.api.RAPIDevice,
	 *      java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public void copyFileFromRemoteDeviceToPC(final RAPIDevice rapiDevice, final String sourceFile, final String destinationFile, final boolean overwrite)
			throws WinMobileException,
			IOException {
		boolean savedFlag = flag;

		nativeApi.copyFileFromRemoteDeviceToPC(rapiDevice.getDeviceId(), sourceFile, destinationFile, overwrite);
		if (savedFlag) {
			WinMobileException.counter++;
		}

	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#createDirectoryOnRemoteDevice(com.sonyericsson.cs.winmobile.api.RAPIDevice, java.lang.String)
	 */
	@Override
	public void createDirectoryOnRemoteDevice(final RAPIDevice rapiDevice, final String directory) throws WinMobileException, IOException {
		nativeApi.createDirectoryOnRemoteDevice(rapiDevice.getDeviceId(), directory);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#deleteDirectoryOnRemoteDevice(com.sonyericsson.cs.winmobile.api.RAPIDevice,
	 *      java.lang.String)
	 */
	@Override
	public void deleteDirectoryOnRemoteDevice(final RAPIDevice rapiDevice, final String directory) throws WinMobileException, IOException {
		nativeApi.deleteDirectoryOnRemoteDevice(rapiDevice.getDeviceId(), directory);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#executeFileOnRemoteDevice(com.sonyericsson.cs.winmobile.api.RAPIDevice,
	 *      java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void executeFileOnRemoteDevice(final RAPIDevice rapiDevice, final String executable, final String parameters) throws WinMobileException,
			IOException {
		nativeApi.executeFileOnRemoteDevice(rapiDevice.getDeviceId(), executable, parameters);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#getSpecialFolder(com.sonyericsson.cs.winmobile.api.RAPIDevice, int)
	 */
	@Override
	public String getSpecialFolder(final RAPIDevice rapiDevice, final int cSIDL) throws WinMobileException {
		return nativeApi.getSpecialFolder(rapiDevice.getDeviceId(), cSIDL);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#getConnectedDevices()
	 */
	@Override
	public RAPIDevice[] getConnectedDevices() throws WinMobileException {
		return nativeApi.getConnectedDevices();
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#getDeviceByDeviceId(java.lang.String)
	 */
	@Override
	public RAPIDevice getDeviceByDeviceId(String deviceId) throws WinMobileException {
		return nativeApi.getDeviceById(deviceId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#getDeviceByDeviceInstanceId(java.lang.String)
	 */
	@Override
	public RAPIDevice getDeviceByDeviceInstanceId(String deviceInstanceId) {
		return deviceByInstanceId.get(deviceInstanceId);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileService#getTempPathOnRemoteDevice(com.sonyericsson.cs.winmobile.api.RAPIDevice)
	 */
	@Override
	public String getTempPathOnRemoteDevice(final RAPIDevice rapiDevice) throws WinMobileException {
		return nativeApi.getTempPathOnRemoteDevice(rapiDevice.getDeviceId());
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.NativeCallbackInterface#callbackDeviceAdded(java.lang.String)
	 */
	@Keep
	@Override
	public void callbackDeviceAdded(String deviceId) {
		OsToolsFactory.getOsTools().incrementRAPIDeviceCount();
		addRAPIDevice(deviceId);
	}

	/**
	 * @see com.sonyericsson.cs.winmobile.api.NativeCallbackInterface#callbackDeviceRemoved(java.lang.String)
	 */
	@Keep
	@Override
	public void callbackDeviceRemoved(String deviceId) {
		removeRAPIDevice(deviceId);
		OsToolsFactory.getOsTools().decrementRAPIDeviceCount();
	}

	private void removeRAPIDevice(String deviceId) {
		String deviceInstanceId = instanceIdByDeviceId.get(deviceId);
		com.sonyericsson.cs.osdeviceservice.factory.ServiceFactory.getService().forceDeviceRemoved(deviceInstanceId);
		instanceIdByDeviceId.remove(deviceId);
		deviceByInstanceId.remove(deviceInstanceId);
	}

	private void addRAPIDevice(String deviceId) {
		try {
			RAPIDevice device = getDeviceByDeviceId(deviceId);
			String hostIPAddress = device.getHostIPAddress();
			String deviceInstanceId = com.sonyericsson.cs.osdeviceservice.factory.ServiceFactory.getService().getDeviceInstanceIdFromIPAddress(hostIPAddress);
			com.sonyericsson.cs.osdeviceservice.factory.ServiceFactory.getService().forceDeviceAdded(deviceInstanceId);
			instanceIdByDeviceId.put(deviceId, deviceInstanceId);
			deviceByInstanceId.put(deviceInstanceId, device);
		} catch (WinMobileException wmException) {
			logger.info(com.sonyericsson.cs.winmobile.a.WinMobileError.EC_C3_011, S[3] + deviceId + " " + wmException.getMessage());
		}
	}

	private static final String[] S;
	static {
		String encoded = "";
		String[] strings = new String[4];
		String[] target = strings;
		int index = 0;
		int step = -1;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int pos = 0;
			// XOR-decode each character with the five-character key
			while (chars.length > pos) {
				chars[pos] = (char) (chars[pos] ^ "\u0001-m2^".charAt(pos % 5));
				pos++;
			}
			String decoded = new String(chars).intern();
			switch (step) {
			default: {
				target[index] = decoded;
				target = strings;
				index = 1;
				step = 0;
				encoded = "";
				break;
			}
			case 0: {
				target[index] = decoded;
				target = strings;
				index = 2;
				step = 1;
				encoded = "";
				break;
			}
			case 1: {
				target[index] = decoded;
				target = strings;
				index = 3;
				step = 2;
				encoded = "";
				break;
			}
			case 2: {
				target[index] = decoded;
				S = strings;
				break decode;
			}
			}
		}
	}

}
