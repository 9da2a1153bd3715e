package com.sonyericsson.cs.ma3.core.adapter.file;

import com.sonyericsson.cs.ma3.core.script.FileGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A file group as an archive's properties describe it: group number i has the name
 * {@code group.i.name} and the files {@code group.i.files}, a comma-separated list.
 */
class PropertyItem implements FileGroup {

    private final String name;

    private final List<String> fileNames;

    PropertyItem(final String name, final List<String> fileNames) {
        this.name = name;
        this.fileNames = Collections.unmodifiableList(fileNames);
    }

    /**
     * @param index the group's number
     * @param properties the archive's properties
     * @return the group, or null if the properties have no group of that number
     * @throws IllegalArgumentException if the group has no files
     */
    static PropertyItem read(final int index, final Properties properties) throws IllegalArgumentException {
        final String name = properties.getProperty("group." + index + ".name");
        if (name == null) {
            return null;
        }
        final String files = properties.getProperty("group." + index + ".files");
        if (files == null) {
            throw new IllegalArgumentException(name);
        }
        final List<String> fileNames = new ArrayList<String>();
        for (final String file : files.split(",")) {
            if (file.trim().length() > 0) {
                fileNames.add(file.trim());
            }
        }
        return new PropertyItem(name, fileNames);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getFileNames() {
        return fileNames;
    }

    @Override
    public String toString() {
        return name + fileNames;
    }
}
