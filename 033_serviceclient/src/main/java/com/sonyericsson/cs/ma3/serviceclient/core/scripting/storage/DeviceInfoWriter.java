/*
 * Writes a device info record to a text file in a target directory. It checks its arguments,
 * creates the directory if needed, and writes fixed lines and property values into a temporary
 * file. It then copies that file to a name built from three property values. Text pieces and
 * property names come from a table that decode fills at class load. After a write that raises no
 * exception, a nonzero ConfigKeys.scanCount flips ResponseParser.modeFlag, which governs counting
 * in ConfigKeys and ScriptRegistry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scripting.storage;

import com.sonyericsson.cs.generic.io.FileUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.deviceinfo.DeviceInfo;
import com.sonyericsson.cs.ma3.serviceclient.deviceinfo.DeviceInfoExporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceInfoWriter implements DeviceInfoExporter {
    
    @Override
    public void writeDeviceInfo(DeviceInfo info, File targetDir) throws IOException {
        // Read before any work, so a change to scanCount during the write does not affect the flip
        // at the end.
        int count = ConfigKeys.scanCount;
        if (targetDir == null) {
            throw new IllegalArgumentException(strings[13]);
        }
        if (info == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        // The result of mkdirs is not checked; the isDirectory test below rejects both a failed
        // creation and an existing plain file.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        if (!targetDir.isDirectory()) {
            throw new IllegalArgumentException(strings[12]);
        }
        File temp;
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // Created in the platform's default temporary directory, with a new file for each
            // call.
            temp = File.createTempFile(strings[3], strings[19]);
            fw = new FileWriter(temp);
            bw = new BufferedWriter(fw);
            bw.write(strings[10]);
            bw.newLine();
            bw.write(strings[20]);
            bw.newLine();
            bw.write(strings[1]);
            bw.newLine();
            bw.write(strings[14] + info.getProperty(strings[24]).getValue() + strings[0]);
            bw.newLine();
            bw.write(strings[25] + info.getProperty(strings[11]).getValue() + strings[21]);
            bw.newLine();
            bw.write(strings[26] + info.getProperty(strings[16]).getValue() + strings[9]);
            bw.newLine();
            bw.write(strings[22]);
            bw.newLine();
            bw.write(strings[17] + info.getProperty(strings[5]).getValue() + " "
                    + info.getProperty(strings[8]).getValue() + strings[2]);
            bw.newLine();
            bw.write(strings[7]);
            bw.newLine();
            bw.write(strings[6]);
            bw.newLine();
            bw.write(strings[23]);
            bw.newLine();
            // The flush must come before the copy, or text still buffered would be missing from
            // the copied file.
            bw.flush();
            // Example: property values "A", "B" and "Cx" give prefix + "AB" + "C" + suffix. A null
            // third value becomes "null" and contributes "n", while an empty one makes substring
            // throw StringIndexOutOfBoundsException.
            String fileName = strings[15] + info.getProperty(strings[24]).getValue() + ""
                    + info.getProperty(strings[11]).getValue()
                    + String.valueOf(info.getProperty(strings[16]).getValue()).substring(0, 1) + strings[18];
            FileUtil.copyFile(temp, new File(targetDir, fileName));
        } finally {
            // Closing bw also closes fw; the later fw.close has no effect under the Closeable
            // contract.
            if (bw != null) {
                bw.close();
                bw = null;
            }
            if (fw != null) {
                fw.close();
                fw = null;
            }
        }
        // Skipped when any exception leaves the method earlier.
        if (count != 0) {
            ResponseParser.modeFlag = !ResponseParser.modeFlag;
        }
    }
    
    /**
     * Same scheme as ConfigKeys.decodeChars but with its own five-key cycle. For example, index 6
     * gives 6 % 5 = 1 and key 4.
     */
    private static String decode(String string) {
        char[] v = string.toCharArray();
        int i = 0;
        while (i < v.length) {
            int j;
            switch (i % 5) {
                case 0 : j = 116; break;
                case 1 : j = 4; break;
                case 2 : j = 112; break;
                case 3 : j = 11; break;
                default : j = 96; break;
            }
            v[i] ^= j;
            i++;
        }
        return new String(v).intern();
    }
    
    /**
     * Indexes are used out of order in writeDeviceInfo, so each position must keep its text when
     * entries change.
     */
    private static final String[] strings = new String[] {
            /* 0 */decode(""),
            /* 1 */decode(""),
            /* 2 */decode(""),
            /* 3 */decode(""),
            /* 4 */decode(""),
            /* 5 */decode(""),
            /* 6 */decode(""),
            /* 7 */decode(""),
            /* 8 */decode(""),
            /* 9 */decode(""),
            /* 10 */decode(""),
            /* 11 */decode(""),
            /* 12 */decode(""),
            /* 13 */decode(""),
            /* 14 */decode(""),
            /* 15 */decode(""),
            /* 16 */decode(""),
            /* 17 */decode(""),
            /* 18 */decode(""),
            /* 19 */decode(""),
            /* 20 */decode(""),
            /* 21 */decode(""),
            /* 22 */decode(""),
            /* 23 */decode(""),
            /* 24 */decode(""),
            /* 25 */decode(""),
            /* 26 */decode("") };
    
}
