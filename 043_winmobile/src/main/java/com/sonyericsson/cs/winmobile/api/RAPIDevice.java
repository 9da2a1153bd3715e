package com.sonyericsson.cs.winmobile.api;

import com.sonyericsson.cs.generic.annotations.Keep;

/**
 * This class represents a Remote API (RAPI) device. RAPI devices can be used from the PC to copy and execute files on the device.
 * 
 */
@Keep
public class RAPIDevice {

	private String deviceIpAddress;
	private String hostIpAddress;
	private String deviceName;
	private String deviceId;
	private int osVersionMajor;
	private int osVersionMinor;

	public static boolean flag;

	/**
	 * Create a RAPI Device.
	 * 
	 * @param deviceIPAddress The IP address of the device
	 * @param hostIPAddress The IP address of the host
	 * @param deviceId The unique RAPI device ID
	 * @param deviceName The name of the device
	 * @param osVersionMajor The os version of the device major
	 * @param osVersionMinor The os version of the device minor
	 */
	public RAPIDevice(String deviceIPAddress, String hostIPAddress, String deviceId, String deviceName, int osVersionMajor, int osVersionMinor) {
		boolean savedFlag = flag;
		this.deviceIpAddress = deviceIPAddress;
		this.hostIpAddress = hostIPAddress;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.osVersionMajor = osVersionMajor;
		this.osVersionMinor = osVersionMinor;
		if (WinMobileException.counter != 0) {
			flag = !savedFlag;
		}
	}

	/**
	 * @return The IP address of the device
	 */
	public String getDeviceIPAddress() {
		return deviceIpAddress;
	}

	/**
	 * @return The IP address of the host
	 */
	public String getHostIPAddress() {
		return hostIpAddress;
	}

	/**
	 * @return The unique RAPI device ID
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return The name of the device
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @return Device os version major
	 */
	public int getOSVersionMajor() {
		return osVersionMajor;
	}

	/**
	 * @return Device os version minor
	 */
	public int getOSVersionMinor() {
		return osVersionMinor;
	}




	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		boolean savedFlag = flag;
		StringBuffer buffer = new StringBuffer(256);

		buffer.append(S[0]).append(deviceIpAddress).append("\n");
		buffer.append(S[2]).append(hostIpAddress).append("\n");
		buffer.append(S[5]).append(deviceName).append("\n");
		buffer.append(S[4]).append(deviceId).append("\n");
		buffer.append(S[1]).append(osVersionMajor).append("\n");
		buffer.append(S[3]).append(osVersionMinor).append("\n");

		String text = buffer.toString();
		if (savedFlag) {
			WinMobileException.counter++;
		}
		return text;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RAPIDevice other = (RAPIDevice)obj;
		return other.getDeviceId().equals(deviceId);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return deviceId.hashCode();
	}

	private static final String[] S;
	static {
		String encoded = "";
		String[] strings = new String[6];
		String[] target = strings;
		int index = 0;
		int step = -1;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int pos = 0;
			// XOR-decode each character with the five-character key
			while (chars.length > pos) {
				chars[pos] = (char) (chars[pos] ^ "_5\u0010IY".charAt(pos % 5));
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
				target = strings;
				index = 4;
				step = 3;
				encoded = "";
				break;
			}
			case 3: {
				target[index] = decoded;
				target = strings;
				index = 5;
				step = 4;
				encoded = "";
				break;
			}
			case 4: {
				target[index] = decoded;
				S = strings;
				break decode;
			}
			}
		}
	}


}
