package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma.common.EnumConverter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads typed values from the current row of a result set.
 */
public class ResultRowReader {

    private final ResultSet result;

    public ResultRowReader(ResultSet result) {
        this.result = result;
    }

    /**
     * @return the constant stored by name in the given column, or null when the column is null or
     *         names no constant of the type
     */
    public <E extends Enum<E>> E read(String column, Class<E> type) throws SQLException {
        return EnumConverter.fromName(type, result.getString(column));
    }
}
