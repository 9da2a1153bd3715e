package com.sonyericsson.cs.ma3.engine.data.field.single;

import com.sonyericsson.cs.ma3.core.expression.value.model.ResourceValue;
import com.sonyericsson.cs.ma3.engine.data.file.FileRow;

/**
 * The value of a script variable that holds a file.
 */
public class FileField extends ResourceValue {

    private final FileRow fileRow;

    public FileField(FileRow fileRow) {
        this.fileRow = fileRow;
    }

    public FileRow getFileRow() {
        return fileRow;
    }
}
