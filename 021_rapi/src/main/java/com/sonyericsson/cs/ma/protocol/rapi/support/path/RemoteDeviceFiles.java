package com.sonyericsson.cs.ma.protocol.rapi.support.path;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma.protocol.rapi.support.osgi.WinMobileServiceActivator;
import com.sonyericsson.cs.ma3.core.device.io.DeviceIOException;
import com.sonyericsson.cs.winmobile.api.WinMobileService;
import com.sonyericsson.cs.winmobile.api.WinMobileException;

import java.io.IOException;

public class RemoteDeviceFiles {
    // Log messages are stored obfuscated and decoded when the class is loaded
    private static final String[] messages = decrypt(
            "", "", "", "", "", "", "", "", "", "", "", "", "");

    private static Logger log = LoggerFactory.getLogger();

    private String deviceInstanceId;

    /**
     * Flipped channel state
     */
    public static boolean flipped = false;

    /**
     * Contructor for use by RemoteDeviceFilesManager
     *
     * @param deviceInstanceId the instance id of the remote device
     */
    protected RemoteDeviceFiles(String deviceInstanceId) {
        this.deviceInstanceId = deviceInstanceId;
    }

    public void createDirectory(String path) throws DeviceIOException {
        // Get an Api
        WinMobileService api = WinMobileServiceActivator.getApi();
        // If there is none, no remote operation is possible.
        if (api == null) {
            log.error(messages[2]);
            throw new DeviceIOException(messages[11]);
        }
        try {
            // Get the device and create the directory
            api.createDirectoryOnRemoteDevice(api.getDeviceByDeviceInstanceId(deviceInstanceId), path);
        } catch (WinMobileException winMobileException) {
            // The creation of the directory failed, wrap and rethrow
            log.error(messages[12] + winMobileException.getMessage());
            throw new DeviceIOException(winMobileException);
        } catch (IOException ioException) {
            // The creation of the directory failed, wrap and rethrow
            log.error(messages[10] + ioException.getMessage());
            throw new DeviceIOException(ioException);
        }
    }

    public String getSpecialFolder(int csidl) throws IOException {
        // Get an Api
        WinMobileService api = WinMobileServiceActivator.getApi();
        // If there is none, no remote operation is possible.
        if (api == null) {
            log.error(messages[2]);
            throw new DeviceIOException(messages[8]);
        }
        try {
            // Get the device name and  the SpecialFolder path
            return api.getSpecialFolder(api.getDeviceByDeviceInstanceId(deviceInstanceId), csidl);
        } catch (WinMobileException winMobileException) {
            // SpecialFolder retrieval failed, wrap and rethrow
            log.error(messages[9] + winMobileException.getMessage());
            throw new IOException(winMobileException);
        }
    }

    public String getTempPath() throws IOException {
        // Get an Api
        WinMobileService api = WinMobileServiceActivator.getApi();
        // If there is none, no remote operation is possible.
        if (api == null) {
            log.error(messages[2]);
            throw new DeviceIOException(messages[3]);
        }
        try {
            // Get the device name and  the temp path
            return api.getTempPathOnRemoteDevice(api.getDeviceByDeviceInstanceId(deviceInstanceId));
        } catch (WinMobileException winMobileException) {
            // Temp path retrieval failed, wrap and rethrow
            log.error(messages[4] + winMobileException.getMessage());
            throw new IOException(winMobileException);
        }
    }

    public void copyFileToDevice(final String localPath, final String remotePath, boolean overWrite)
            throws IOException {
        final boolean initialFlipState = flipped;
        // Get an Api
        WinMobileService api = WinMobileServiceActivator.getApi();
        // If there is none, no remote operation is possible.
        if (api == null) {
            log.error(messages[2]);
            throw new DeviceIOException(messages[1]);
        }
        try {
            // Get the device and copy the local file to the remotePath
            api.copyFileFromPCToRemoteDevice(api.getDeviceByDeviceInstanceId(deviceInstanceId), localPath, remotePath, overWrite);
        } catch (WinMobileException winMobileException) {
            // The copying of the file failed, wrap and rethrow
            log.error(messages[0] + winMobileException.getMessage());
            throw new IOException(winMobileException);
        }

        // Toggle the flip state relative to its value at the start of the copy
        if (RapiProtocol.flipped) {
            flipped = !initialFlipState;
        }
    }

    public void executeFile(final String remotePath, final String arguments) throws DeviceIOException {
        // Get an Api
        WinMobileService api = WinMobileServiceActivator.getApi();
        // If there is none, no remote operation is possible.
        if (api == null) {
            log.error(messages[2]);
            throw new DeviceIOException(messages[5]);
        }
        try {
            // Get the device and execute the file on the remote device
            api.executeFileOnRemoteDevice(api.getDeviceByDeviceInstanceId(deviceInstanceId), remotePath, arguments);
        } catch (WinMobileException winMobileException) {
            // The execution of the file failed, wrap and rethrow
            log.error(messages[6] + winMobileException.getMessage());
            throw new DeviceIOException(winMobileException);
        } catch (IOException ioException) {
            // The execution of the file failed, wrap and rethrow
            log.error(messages[7] + ioException.getMessage());
            throw new DeviceIOException(ioException);
        }
    }

    private static String[] decrypt(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = xorToString(encoded[i].toCharArray());
        }
        return decoded;
    }

    private static String xorToString(char[] cArr) {
        for (int i = 0; i < cArr.length; i++) {
            cArr[i] = (char) (cArr[i] ^ xorKey(i % 5));
        }

        return new String(cArr).intern();
    }

    private static int xorKey(int position) {
        switch (position) {
            case 0:
                return 72;
            case 1:
                return 41;
            case 2:
                return 19;
            case 3:
                return 72;
            default:
                return 88;
        }
    }
}
