/*
 * Wraps a file version together with its file as a configuration attribute. When a version is set,
 * identity and hash come from the version's id; otherwise they come from the file's id. toString
 * joins the file name, the static TEXT, the version name and a closing parenthesis. The file must
 * be non-null in every branch. toDatabaseString returns null.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Contains attribute information for a file version.
 */
public class DataFileVersionAttribute implements DataConfigurationAttribute, Serializable {
    private static final long serialVersionUID = 1L;
    private DataFileVersion aFileVersion;
    private DataFile aFile;
    /**
     * Assigned once, in the static initializer at the end of the class, and used only by toString.
     */
    private static final String TEXT;

    public DataFileVersionAttribute(DataFileVersion aFileVersion, DataFile aFile) {
        this.aFileVersion = aFileVersion;
        this.aFile = aFile;
    }

    /**
     * @return file version
     */
    public DataFileVersion getFileVersion() {
        return aFileVersion;
    }

    public void setFileVersion(DataFileVersion fileVersion) {
        aFileVersion = fileVersion;
    }

    /**
     * @return file
     */
    public DataFile getFile() {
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
        // For file name F and version name V the result is F + TEXT + V + ")". With no version the
        // result is just F.
        return (aFileVersion != null) ? aFile.aFileName + TEXT + aFileVersion.aVersionName + ")" : aFile.aFileName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The id is taken modulo Integer.MAX_VALUE before the int cast, from the version when
        // present and otherwise from the file.
        return (int) ((aFileVersion != null) ? aFileVersion.aId % Integer.MAX_VALUE : aFile.aId
                % Integer.MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DataFileVersionAttribute)) {
            return false;
        }

        DataFileVersionAttribute compAtt = (DataFileVersionAttribute) obj;

        // If either side has no version, the two are compared by file id. Only when both have
        // versions are their version ids compared.
        if (aFileVersion == null || compAtt.aFileVersion == null) {
            if (aFile.aId == compAtt.aFile.aId) {
                return true;
            }
        } else {
            if (aFileVersion.aId == compAtt.aFileVersion.aId) {
                return true;
            }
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

    // Decodes the stored text by XOR with a repeating five-value key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning gives the shared pooled instance of the built string, and this is the only
        // assignment of the final field.
        TEXT = new String(chars).intern();
    }
}
