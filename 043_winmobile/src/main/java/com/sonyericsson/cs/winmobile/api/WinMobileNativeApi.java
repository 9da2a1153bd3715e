package com.sonyericsson.cs.winmobile.api;

import java.io.IOException;

/**
 * Interface to the native API
 * 
 * @exclude from JavaDoc
 */
public interface WinMobileNativeApi {

	/**
	 * Set the callback interface to receive callbacks when device status changes
	 * 
	 * @param callback The callback interface
	 * @throws WinMobileException
	 */
	public void setCallbackInterface(NativeCallbackInterface callback) throws WinMobileException;

	/**
	 * Copy a file from the PC to a RAPI device.
	 * 
	 * @param deviceId RAPI Device Id
	 * @param sourcePath The path of the source file. Example: C:\Temp\Test.cab
	 * @param destinationPath The path of the destination file on the RAPI device. Example: \Storage Card\Test.cab
	 * @param overwrite True: Files on the RAPI device will be overwritten.<br>
	 *        False: Files on the RAPI device will not be overwritten.
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void copyFileFromPCToRemoteDevice(final String deviceId, final String sourcePath, final String destinationPath, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * Copy a file from a RAPI device to the PC.
	 * 
	 * @param deviceId RAPI Id
	 * @param sourcePath The path of the source file. Example: \Storage Card\Test.cab
	 * @param destinationPath The path of the destination file on the PC. Example: C:\Temp\Test.cab
	 * @param overwrite True: Files on the PC will be overwritten.<br>
	 *        False: Files on the PC will not be overwritten.
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void copyFileFromRemoteDeviceToPC(final String deviceId, final String sourcePath, final String destinationPath, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * Delete a file on a RAPI device
	 * 
	 * @param deviceId RAPI Id
	 * @param path The path of the file
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void deleteFileOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * Create a directory on a RAPI device
	 * 
	 * @param deviceId RAPI Id
	 * @param path The path of the directory
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void createDirectoryOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * Delete a directory on RAPI device
	 * 
	 * @param deviceId RAPI Id
	 * @param path The path of the directory
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void deleteDirectoryOnRemoteDevice(final String deviceId, final String path) throws WinMobileException, IOException;

	/**
	 * Execute a file on a RAPI device
	 * 
	 * @param deviceId RAPI Id
	 * @param path The path of the file. Example: \Storage Card\Test\Testapp.exe
	 * @param parameters The parameters to be sent to the process
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void executeFileOnRemoteDevice(final String deviceId, final String path, final String parameters) throws WinMobileException, IOException;

	/**
	 * Gets the temporary path on a RAPI device
	 * 
	 * @param deviceId RAPI Id
	 * 
	 * @return Returns the temporary path
	 * @throws WinMobileException on failure
	 */
	public String getTempPathOnRemoteDevice(final String deviceId) throws WinMobileException;

	/**
	 * Get all connected RAPI devices.<br/>
	 * 
	 * @return Connected RAPIDevices
	 * @throws WinMobileException on failure
	 */
	public RAPIDevice[] getConnectedDevices() throws WinMobileException;

	/**
	 * Gets the path of a special folder from the windows mobile device.
	 * 
	 * @param deviceId RAPI Id
	 * @param folderId The CSIDL folder id
	 * @return Returns the path for the special folder
	 * @throws WinMobileException on failure
	 */
	public String getSpecialFolder(String deviceId, int folderId) throws WinMobileException;

	/**
	 * Gets the RAPIDevice object with the given deviceId.
	 * 
	 * @param deviceId The winmobile deviceId
	 * @return Returns the RAPIDevice object
	 * @throws WinMobileException on failure
	 */
	public RAPIDevice getDeviceById(String deviceId) throws WinMobileException;
}
