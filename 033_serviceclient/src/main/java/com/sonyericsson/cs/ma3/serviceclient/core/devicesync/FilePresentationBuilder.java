package com.sonyericsson.cs.ma3.serviceclient.core.devicesync;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.core.localdb.FileTable;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.labels.LabelTables;
import com.sonyericsson.cs.ma3.text.presentation.PresentationParseException;
import com.sonyericsson.cs.ma3.text.presentation.PresentationParser;
import com.sonyericsson.cs.ma3.text.presentation.PresentationToken;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Utility class for formatting file presentation data to one string
 */
public class FilePresentationBuilder {
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };
    private static Logger log = LoggerFactory.getLogger();

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 55;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 108;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Builds a formatted presentation string from the file presentation data given
     * 
     * @param script the script for which to format
     * @param file the file for which to format
     * @return The formatted presentation string
     */
    public static String buildPresentation(DataScript script, DataFile file) {
        DataFilePresentation filePresentation = null;
        try {
            filePresentation =
                    new DataFilePresentation(new DataScriptDomainId(script.aScriptId, script.aDomainId),
                            file.aFilePresentation, file.aFileName, file.aFileDescription, file.aFileTypeTag,
                            file.aFileFormatTag, file.aFileVersionName, FileTable.getReleaseStatus(file, script),
                            file.aFileProperties, file.aFileContentLength);
        } catch (SQLException sqle) {
            log.error(ErrorCodes2.EC_08_03E, strings[0] + script.aScriptId, sqle);
        }
        return formatPresentation(filePresentation);
    }

    /**
     * Builds a formatted presentation string from the file presentation data given
     * 
     * @param script the script for which to format
     * @param file the file for which to format
     * @param synch the synch from which to get the release status
     * @return The formatted presentation string
     */
    public static String buildPresentationWithSynch(DataScript script, DataFile file, DataFileSynch synch) {
        DataFilePresentation filePresentation =
                new DataFilePresentation(new DataScriptDomainId(script.aScriptId, script.aDomainId),
                        file.aFilePresentation, file.aFileName, file.aFileDescription, file.aFileTypeTag,
                        file.aFileFormatTag, file.aFileVersionName, synch.aFileReleaseStatus, file.aFileProperties,
                        file.aFileContentLength);
        return formatPresentation(filePresentation);
    }

    /**
     * Builds a formatted presentation string from the file presentation data given
     * 
     * @param script the script for which to format
     * @param file the file for which to format
     * @param alternativeName a presentation pattern to use instead of the file's own
     * @return The formatted presentation string
     */
    public static String buildPresentationWithName(DataScript script, DataFile file, String alternativeName) {
        DataFilePresentation filePresentation = null;
        try {
            filePresentation =
                    new DataFilePresentation(new DataScriptDomainId(script.aScriptId, script.aDomainId),
                            alternativeName, file.aFileName, file.aFileDescription, file.aFileTypeTag,
                            file.aFileFormatTag, file.aFileVersionName, FileTable.getReleaseStatus(file, script),
                            file.aFileProperties, file.aFileContentLength);
        } catch (SQLException sqle) {
            log.error(ErrorCodes2.EC_08_03F, strings[0] + script.aScriptId, sqle);
        }
        return formatPresentation(filePresentation);
    }

    /**
     * Builds a formatted presentation string from the file presentation data given
     * 
     * @param script the script for which to format
     * @param file the file for which to format
     * @param synch the synch from which to get the release status
     * @param alternativeName a presentation pattern to use instead of the file's own
     * @return The formatted presentation string
     */
    public static String buildPresentationWithSynchName(DataScript script, DataFile file, DataFileSynch synch,
            String alternativeName) {
        DataFilePresentation filePresentation =
                new DataFilePresentation(new DataScriptDomainId(script.aScriptId, script.aDomainId),
                        alternativeName, file.aFileName, file.aFileDescription, file.aFileTypeTag, file.aFileFormatTag,
                        file.aFileVersionName, synch.aFileReleaseStatus, file.aFileProperties,
                        file.aFileContentLength);
        return formatPresentation(filePresentation);
    }

    /**
     * Formats a presentation string from a DataFilePresentation
     * 
     * @param filePresentation the presentation to format
     * @return The formatted presentation string
     */
    public static String formatPresentation(DataFilePresentation filePresentation) {
        String str = "";
        PresentationToken[] parsed = null;
        Hashtable propertyTable = new Hashtable();

        for (int i = 0; i < filePresentation.aFileProperties.length; i++) {
            DataFileProperty st = filePresentation.aFileProperties[i];
            propertyTable.put(st.aFilePropertyCategoryName, st.aFilePropertyValue);
        }
        try {
            parsed = PresentationParser.parse(filePresentation.aFilePresentation);
        } catch (PresentationParseException ex) {
            log.error(ErrorCodes2.EC_08_040, strings[2] + filePresentation.aFileName, ex);
            return filePresentation.aFilePresentation;
        }

        for (int i = 0; i < parsed.length; i++) {
            PresentationToken item = parsed[i];
            switch (item.getType()) {
            case 1:
                str = str + item.getText();
                break;
            case 2:
                str = str + filePresentation.aFileName;
                break;
            case 3:
                str = str + filePresentation.aFileDescription;
                break;
            case 4:
                str = str + LabelTables.lookup(filePresentation.aFileTypeTag, 3);
                break;
            case 5:
                str = str + LabelTables.lookup(filePresentation.aFileFormatTag, 1);
                break;
            case 6:
                str = str + filePresentation.aFileVersionName;
                break;
            case 7:
                str = str + releaseStatusName(filePresentation.aFileReleaseStatus);
                break;
            case 8:
                str = str + (String) propertyTable.get(item.getArguments()[0]);
                break;
            case 9:
                str = str + filePresentation.aFileContentLength;
                break;
            case -1:
                log.warn(ErrorCodes2.EC_08_041, strings[4] + item.getText() + strings[1]);
                return item.getText();
            default:
                log.error(ErrorCodes2.EC_08_042, strings[3] + item.getText() + strings[1]);
                return item.getText();
            }
        }
        return str;
    }

    private static String releaseStatusName(int releaseStatusTag) {
        switch (releaseStatusTag) {
        case 1:
            return CoreMessages.FILE_REL_STATUS_VERSION;
        case 2:
            return CoreMessages.FILE_REL_STATUS_TEST;
        case 3:
            return CoreMessages.FILE_REL_STATUS_RELEASED;
        case -1:
            log.warn(ErrorCodes2.EC_08_043, strings[7]);
            return CoreMessages.FILE_REL_STATUS_UNDEFINED;
        default:
            log.error(ErrorCodes2.EC_08_044, strings[5]);
            return strings[6];
        }
    }
}
