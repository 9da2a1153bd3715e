package com.sonyericsson.cs.winmobile.api;

/**
 * Callback interface to be called by the native layer when a device connects or disconnects.
 * 
 * @exclude from JavaDoc
 */
public interface NativeCallbackInterface {

	/**
	 * RAPI device has been connected to PC.
	 * 
	 * @param deviceId The RAPI device id
	 */
	void callbackDeviceAdded(String deviceId);

	/**
	 * RAPI device has been disconnected from PC.
	 * 
	 * @param deviceId The RAPI device id
	 */
	void callbackDeviceRemoved(String deviceId);

}
