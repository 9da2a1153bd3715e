/*
 * Stores and reads the TAC8 codes of one product in a shared two-column table whose rows are a
 * product id and one code. Each instance is bound to a single product id and connection, which
 * both the insert and the load use.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The TAC8 codes of one product, in the table {@link ProductTable#tac8TableName} whose rows are
 * (local product id, TAC8 code).
 */
class Tac8Table {

    private final int productId;

    private final Connection connection;

    Tac8Table(int productId, Connection connection) {
        this.productId = productId;
        this.connection = connection;
    }

    /**
     * Stores the given codes for the product.
     */
    void insertAll(List<String> tac8List) throws SQLException {
        // Null and empty lists return before any statement is prepared, so nothing is written.
        if (tac8List == null || tac8List.isEmpty()) {
            return;
        }
        PreparedStatement insert = null;
        try {
            insert = connection.prepareStatement("INSERT INTO " + ProductTable.tac8TableName + " VALUES (?, ?)");
            for (String tac8 : tac8List) {
                insert.setInt(1, productId);
                insert.setString(2, tac8);
                // One row per code. Nothing here checks for repeats, so a code listed twice is
                // stored twice.
                insert.execute();
            }
        } finally {
            // The statement is closed even when an insert fails. Rows already executed are not
            // undone here.
            DbUtils.closeStatement(insert);
        }
    }

    /**
     * @return the codes stored for the product
     */
    List<String> loadAll() throws SQLException {
        final List<String> codes = new ArrayList<String>();
        PreparedStatement select = null;
        ResultSet rows = null;
        try {
            // Every row of the table is read, and the filtering on the first column below happens
            // in Java. For product 7, a row (7, code) is kept and a row (8, code) is skipped.
            select = connection.prepareStatement("SELECT * FROM " + ProductTable.tac8TableName);
            rows = select.executeQuery();
            while (rows.next()) {
                if (rows.getInt(1) == productId) {
                    codes.add(rows.getString(2));
                }
            }
        } finally {
            DbUtils.closeResultSet(rows);
            DbUtils.closeStatement(select);
        }
        return codes;
    }
}
