package com.sonyericsson.cs.ma3.serviceclient.deviceinfo;

import java.io.File;
import java.io.IOException;

/**
 * Writes what is known of a phone to a file in a folder.
 */
public interface DeviceInfoExporter {

    void writeDeviceInfo(DeviceInfo info, File targetDir) throws IOException;
}
