package com.sonyericsson.cs.ma.protocol.rapi.support.path;

import com.sonyericsson.cs.generic.io.FileUtil;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma.protocol.transfer.TransferRequest;
import com.sonyericsson.cs.ma3.serviceclient.config.paths.ServiceClientPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamDownloader {
    // Log messages are stored obfuscated and decoded when the class is loaded
    private static final String[] messages = decrypt("", "");

    private static String tempPrefix = xorToString(toCharsXor(""));
    private static String fileName = xorToString(toCharsXor(""));

    private static Logger log = LoggerFactory.getLogger();

    /**
     * Downloads a stream to the device.
     *
     * @param deviceFiles the remote device files to copy to.
     * @param remotePath  the path to the file on the mobile.
     * @param request     the request (not used).
     * @param size        the size of the file (not used).
     * @param remoteStream the stream to save on the device.
     * @throws ProtocolException if some error occurs during transfer
     */
    public void download(final RemoteDeviceFiles deviceFiles, final String remotePath,
                          final TransferRequest request, final long size, final InputStream remoteStream)
            throws ProtocolException {
        final boolean initialFlipState = RemoteDeviceFiles.flipped;

        File tempDir = null;
        try {
            String cachePath = ServiceClientPaths.getCachePath();

            File cacheDir = new File(cachePath);
            tempDir = FileUtil.createTempDirectory(cacheDir, tempPrefix);

            String localPath = tempDir.getAbsolutePath() + File.separator + fileName;

            saveStream(remoteStream, localPath);

            deviceFiles.copyFileToDevice(localPath,
                    RapiPathResolver.resolvePath(remotePath, deviceFiles), true);

        } catch (IOException e) {
            log.error(messages[1] + e.getMessage());
            throw new ProtocolException(e.getMessage());
        } finally {
            if (tempDir != null) {
                FileUtil.delete(tempDir);
            }
        }

        // Toggle the protocol flip state if the device files were flipped at the start
        if (initialFlipState) {
            RapiProtocol.flipped = !RapiProtocol.flipped;
        }
    }

    private void saveStream(final InputStream stream,final String localPath) throws IOException,
            FileNotFoundException {
        FileOutputStream outputStream = null;
        try {
            File file = new File(localPath);

            if (!file.createNewFile()) {
                log.error(messages[0] + file.getAbsolutePath());
            }

            outputStream = new FileOutputStream(file);
            StreamUtil.copy(stream, outputStream, 1024, false);
        } finally {
            StreamUtil.closeQuietly(outputStream);
        }
    }

    private static String[] decrypt(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = xorToString(toCharsXor(encoded[i]));
        }
        return decoded;
    }

    private static char[] toCharsXor(String s) {
        char[] chArr = s.toCharArray();

        if (chArr.length < 2) {
            if (chArr.length != 0) {
                chArr[0] = (char) (chArr[0] ^ 69);
            }
        }
        return chArr;
    }

    private static String xorToString(char[] chArr) {
        for (int i = 0; i < chArr.length; i++) {
            chArr[i] = (char) (chArr[i] ^ xorKey(i % 5));
        }

        return new String(chArr).intern();
    }

    private static int xorKey(int position) {
        switch (position) {
            case 0:
                return 19;
            case 1:
                return 7;
            case 2:
                return 21;
            case 3:
                return 106;
            default:
                return 69;
        }
    }
}
