/*
 * Wraps a DataFile as a configuration attribute whose identity is the file's id. equals and
 * hashCode both compare aFile.aId, and toString shows the file name. toDatabaseString returns
 * null. Every method except the accessors reads aFile, so a null file makes them throw
 * NullPointerException.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Contains attribute information for a file.
 */
public class DataFileAttribute implements DataConfigurationAttribute, Serializable {
    private static final long serialVersionUID = 1L;
    private DataFile aFile;

    public DataFileAttribute(DataFile aFile) {
        this.aFile = aFile;
    }

    /**
     * @return File
     */
    public DataFile getDataFile() {
        return aFile;
    }

    public void setFile(DataFile file) {
        aFile = file;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return aFile.aFileName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The id is reduced modulo Integer.MAX_VALUE before the int cast. For example, id
        // 2147483650 gives 3. A negative id gives a negative or zero hash.
        return (int) (aFile.aId % Integer.MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataFileAttribute)) {
            return false;
        }

        DataFileAttribute compAtt = (DataFileAttribute) obj;
        // Only ids are compared, which matches hashCode, because equal ids always give equal
        // hashes.
        if (aFile.aId == compAtt.aFile.aId) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toDatabaseString() {
        return null;
    }
}
