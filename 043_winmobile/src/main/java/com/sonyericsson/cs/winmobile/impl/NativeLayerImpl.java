package com.sonyericsson.cs.winmobile.impl;

import com.sonyericsson.cs.generic.annotations.Keep;
import com.sonyericsson.cs.winmobile.api.NativeCallbackInterface;
import com.sonyericsson.cs.winmobile.api.RAPIDevice;
import com.sonyericsson.cs.winmobile.api.WinMobileException;
import com.sonyericsson.cs.winmobile.api.WinMobileNativeApi;

import java.io.IOException;

/**
 * Implementation class for the WinMobileNativeApi interface.<br>
 * <br>
 * Implemented to wrap the native library.
 * 
 */
@Keep
public class NativeLayerImpl implements WinMobileNativeApi {

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#setCallbackInterface(com.sonyericsson.cs.winmobile.api.NativeCallbackInterface)
	 */
	@Override
	public native void setCallbackInterface(NativeCallbackInterface callback) throws WinMobileException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#copyFileFromPCToRemoteDevice(java.lang.String, java.lang.String, java.lang.String,
	 *      boolean)
	 */
	@Override
	public native void copyFileFromPCToRemoteDevice(final String deviceId, final String sourcePath, final String destinationPath, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#copyFileFromRemoteDeviceToPC(java.lang.String, java.lang.String, java.lang.String,
	 *      boolean)
	 */
	@Override
	public native void copyFileFromRemoteDeviceToPC(final String deviceId, final String sourcePath, final String destinationPath, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#deleteFileOnRemoteDevice(java.lang.String, java.lang.String)
	 */
	@Override
	public native void deleteFileOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#createDirectoryOnRemoteDevice(java.lang.String, java.lang.String)
	 */
	@Override
	public native void createDirectoryOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#deleteDirectoryOnRemoteDevice(java.lang.String, java.lang.String)
	 */
	@Override
	public native void deleteDirectoryOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#executeFileOnRemoteDevice(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public native void executeFileOnRemoteDevice(final String deviceId, final String path, final String parameters) throws WinMobileException, IOException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#getTempPathOnRemoteDevice(java.lang.String)
	 */
	@Override
	public native String getTempPathOnRemoteDevice(final String deviceId) throws WinMobileException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#getConnectedDevices()
	 */
	@Override
	public native RAPIDevice[] getConnectedDevices() throws WinMobileException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#getSpecialFolder(java.lang.String, int)
	 */
	@Override
	public native String getSpecialFolder(final String deviceId, final int folderId) throws WinMobileException;

	/**
	 * @see com.sonyericsson.cs.winmobile.api.WinMobileNativeApi#getDeviceById(java.lang.String)
	 */
	@Override
	public native RAPIDevice getDeviceById(String deviceId) throws WinMobileException;

}
