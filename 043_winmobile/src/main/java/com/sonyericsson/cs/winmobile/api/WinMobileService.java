package com.sonyericsson.cs.winmobile.api;

import java.io.IOException;

/**
 * Interface description for WinMobileServiceImpl.
 * 
 * @exclude from JavaDoc
 */
public interface WinMobileService {

	/**
	 * Tells the WinMobile service that device handling can be started.
	 */
	void startRAPIHandling();

	/**
	 * Get all connected RAPI devices.<br/>
	 * 
	 * @return Array with connected RAPI devices
	 * @throws WinMobileException on failure
	 */
	public RAPIDevice[] getConnectedDevices() throws WinMobileException;

	/**
	 * Copy a file from the PC to a RAPI device.
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param sourceFile The source file. Example: C:\Temp\Test.cab
	 * @param destinationFile The file to be copied to, on the RAPI device. Example: \Storage Card\Test.cab
	 * @param overwrite True: Files on the RAPI device will be overwritten.<br>
	 *        False: Files on the RAPI device will not be overwritten.
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void copyFileFromPCToRemoteDevice(final RAPIDevice rapiDevice, final String sourceFile, final String destinationFile, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * Copy a file from a RAPI device to the PC.
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param sourceFile The source file. Example: \Storage Card\Test.cab
	 * @param destinationFile The file to be copied to, on the PC. Example: C:\Temp\Test.cab
	 * @param overwrite True: Files on the PC will be overwritten.<br>
	 *        False: Files on the PC will not be overwritten.
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void copyFileFromRemoteDeviceToPC(final RAPIDevice rapiDevice, final String sourceFile, final String destinationFile, final boolean overwrite)
			throws WinMobileException,
			IOException;

	/**
	 * Create a directory on the RAPI device
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param directory The new directory. Example: \Storage Card\newDir
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void createDirectoryOnRemoteDevice(final RAPIDevice rapiDevice, final String directory) throws WinMobileException, IOException;

	/**
	 * Deletes a directory on the RAPI device
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param directory The dir to delete. Example: \Storage Card\newDir
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void deleteDirectoryOnRemoteDevice(final RAPIDevice rapiDevice, final String directory) throws WinMobileException, IOException;

	/**
	 * Executes a file on a RAPI device.
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param executable The executable that will be executed. Example: \Storage Card\Test.exe
	 * @param parameters Parameters that will be passed to the started file.
	 * 
	 * @throws WinMobileException on failure
	 * @throws IOException on I/O failure
	 */
	public void executeFileOnRemoteDevice(final RAPIDevice rapiDevice, final String executable, final String parameters) throws WinMobileException, IOException;

	/**
	 * Returns the path of a users special folder on the device.
	 * 
	 * @param rapiDevice The RAPI device object
	 * @param cSIDL The CSIDL value of the special folder.
	 * @return The <code>String</code> containing a path to the special folder, e.g \\Storage Card\\Temp.
	 * @throws WinMobileException Thrown if failed to get special folder
	 */
	public String getSpecialFolder(RAPIDevice rapiDevice, int cSIDL) throws WinMobileException;

	/**
	 * Gets the path of the temporary folder on a windows mobile device.
	 * 
	 * @param rapiDevice The RAPI device object
	 * 
	 * @return The path of the temporary folder
	 * @throws WinMobileException Thrown if failed to get the path of the temporary folder
	 */
	public String getTempPathOnRemoteDevice(final RAPIDevice rapiDevice) throws WinMobileException;

	/**
	 * Returns a RAPI device with the given deviceId.
	 * 
	 * @param deviceId The local RAPI device id.
	 * @return RAPI device
	 * @throws WinMobileException on failure
	 */
	public RAPIDevice getDeviceByDeviceId(String deviceId) throws WinMobileException;

	/**
	 * Returns a RAPI device with the given device instance id.
	 * 
	 * @param deviceInstanceId The RAPI device instance id.
	 * @return RAPI device, or null if no such device exists.
	 */
	public RAPIDevice getDeviceByDeviceInstanceId(String deviceInstanceId);

}
