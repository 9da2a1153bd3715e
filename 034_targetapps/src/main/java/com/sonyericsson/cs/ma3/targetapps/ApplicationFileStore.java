package com.sonyericsson.cs.ma3.targetapps;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.Collection;

/**
 * Simple storage for application files
 *
 */
public interface ApplicationFileStore {

    /**
     * @return application files stored in the store
     * @throws AppFileException
     */
    Collection<DataApplicationFile> getApplicationFiles() throws AppFileException;

    /**
     * Sets the application files of the store
     *
     * @param applicationFiles application files to store
     * @throws AppFileException
     */
    void setApplicationFiles(Collection<DataApplicationFile> applicationFiles) throws AppFileException;

    /**
     * @return Target application version.
     * @throws AppFileException
     */
    String getVersion() throws AppFileException;

    /**
     * Sets the version of the store
     *
     * @param version version to store
     * @throws AppFileException
     */
    void setVersion(String version) throws AppFileException;

    /**
     * @param fileName name of the file
     * @return application file info for given file or null if file is not found
     * @throws AppFileException
     */
    DataApplicationFile getApplicationFile(String fileName) throws AppFileException;

    /**
     * Find file by name and path
     *
     * @param fileName name
     * @param path     path, or null to match any path
     * @return application file info for given file or null if file is not found
     * @throws AppFileException
     */
    DataApplicationFile findApplicationFile(String fileName, String path) throws AppFileException;
}
