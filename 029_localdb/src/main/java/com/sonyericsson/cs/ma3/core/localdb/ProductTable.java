/*
 * Stores product records in a local SQL database and reads them back, along with each product's
 * model identifier rows and TAC8 rows, which are keyed by the product's local row id. Table names
 * and all SQL text are held in static fields that the static initializer fills once at class load,
 * and each method picks its statement by a fixed index into sqlStatements. Writes and deletes take
 * the lock from getLock() so that multi-statement sequences such as insert-then-read-last-id are
 * not interleaved with other writers. The connection comes from getConnection(); only statements
 * and result sets are closed here.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.common.EnumConverter;
import com.sonyericsson.cs.ma.common.types.CommunicationMode;
import com.sonyericsson.cs.ma.common.types.FlashModeButton;
import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma.common.types.PhysicalLayout;
import com.sonyericsson.cs.ma.common.types.SocketPlacement;
import com.sonyericsson.cs.ma.common.types.SocketType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Products table for localdb
 */
public class ProductTable extends LocalDbBase {

    /**
     * Public table names, set once in the static initializer before any method can run.
     */
    public static final String productTableName;
    public static final String modelIdTableName;
    public static final String tac8TableName;
    /**
     * Fourteen entries, by use below: 0 inserts a model identifier, 1 and 2 delete model
     * identifiers and a product, 4 selects all products, 11 loads model identifiers, 12 inserts a
     * product, 13 finds a local id; 3 and 5 to 10 are column labels read by name.
     */
    private static final String[] sqlStatements;

    // Parameter indices of product columns in prepared statements
    private static final int COL_IDX_PRODUCT_ID = 1;
    /**
     * Shared by insert and findProductId, so both statements must bind product id, version number
     * and last-updated as parameters 1, 2 and 3.
     */
    private static final int COL_IDX_PRODUCT_VERSION_NUMBER = 2;
    private static final int COL_IDX_PRODUCT_LAST_UPDATED = 3;
    private static final int COL_IDX_PRODUCT_RTL_DATE = 10;


    /**
     * Insert a product in database
     *
     * @param dataProduct Product to insert
     * @return Product ID in local database
     * @throws SQLException
     */
    public static int insert(DataProduct dataProduct) throws SQLException {
        PreparedStatement stmt = null;
        int productId = -1;
        final Connection conn = getConnection();
        try {
            String sql = sqlStatements[12];
            // One lock hold covers the product insert, the last-insert-id read and the child
            // inserts, so no other locked insert can change the last id before it is read.
            synchronized (getLock()) {
                stmt = conn.prepareStatement(sql);

                stmt.setLong(COL_IDX_PRODUCT_ID, dataProduct.aId);
                stmt.setLong(COL_IDX_PRODUCT_VERSION_NUMBER, dataProduct.aProductVersionNumber);
                stmt.setLong(COL_IDX_PRODUCT_LAST_UPDATED, dataProduct.aProductLastUpdated);
                stmt.setString(4, dataProduct.aDisplayName);
                stmt.setLong(5, dataProduct.aIconId);
                // A null instruction identifier throws NullPointerException here, before anything
                // is executed.
                stmt.setString(6, dataProduct.aInstructionIdentifier.aIdentifierCategory);
                stmt.setString(7, dataProduct.aInstructionIdentifier.aIdentifierValue);
                stmt.setString(8, dataProduct.aProductTypeTag);
                stmt.setString(9, dataProduct.aFormFactorTag);
                stmt.setLong(COL_IDX_PRODUCT_RTL_DATE, dataProduct.aRTLDate);
                // Enums are stored by name; getAllProducts turns them back with
                // EnumConverter.fromName, so both sides must use the same converter.
                stmt.setString(11, EnumConverter.toName(dataProduct.getCommunicationMode()));
                stmt.setString(12, EnumConverter.toName(dataProduct.getFlashModeButton()));
                stmt.setString(13, EnumConverter.toName(dataProduct.getSocketType()));
                stmt.setString(14, dataProduct.getName());
                stmt.setString(15, EnumConverter.toName(dataProduct.getSocketPlacement()));
                stmt.setString(16, EnumConverter.toName(dataProduct.getFormFactor()));
                stmt.setString(17, EnumConverter.toName(dataProduct.getInstructionType()));
                stmt.setString(18, EnumConverter.toName(dataProduct.getPhysicalLayout()));
                // Stored as the text "true" or "false", which getAllProducts parses back with
                // Boolean.valueOf.
                stmt.setString(
                        19,
                        Boolean.toString(dataProduct.isExchangeUnitRequiredBeforeCustomization()));
                stmt.execute();

                // Must follow execute while the lock is still held, because it reads the id of the
                // most recent insert on the connection.
                productId = getLastInsertId();

                // Child rows are keyed by the new local id, not by the product's own aId.
                insertModelIdentifiers(productId, dataProduct.aModelIdentifiers);
                new Tac8Table(productId, getConnection()).insertAll(dataProduct.getTAC8List());
            }
        } finally {
            // Only the statement is closed; the shared connection stays open.
            DbUtils.close(stmt);
        }

        return productId;
    }


    /**
     * Insert model identifiers into local database
     *
     * @param productId local id of product
     * @param identifiers list of model identifiers
     * @throws SQLException
     */
    private static void insertModelIdentifiers(int productId, DataIdentifier[] identifiers)
            throws SQLException {

        // Insert model identifiers
        String sql = sqlStatements[0];

        // Null or empty input inserts nothing and prepares no statement.
        if (identifiers == null || identifiers.length == 0) {
            return;
        }

        // Each identifier gets its own statement and its own lock hold; called from insert, the
        // outer lock is already held, and Java monitors are re-entrant, so this does not block.
        for (int i = 0; i < identifiers.length;) {

            PreparedStatement prodQuery = null;

            // lock
            synchronized (getLock()) {
                try {
                    prodQuery = getConnection().prepareStatement(sql);
                    prodQuery.setInt(1, productId);
                    prodQuery.setString(2, identifiers[i].aIdentifierCategory);
                    prodQuery.setString(3, identifiers[i].aIdentifierValue);
                    prodQuery.execute();
                } finally {
                    DbUtils.close(prodQuery);
                }

                i++;
            }
        }
    }


    /**
     * Load all model identifiers from database
     *
     * @param productId  Product id to read
     * @return Array of model identifiers
     * @throws SQLException
     */
    private static DataIdentifier[] loadModelIdentifiers(int productId) throws SQLException {

        // Identifiers come back in the row order the statement yields, one DataIdentifier per row.
        String sql = sqlStatements[11];
        PreparedStatement prodQuery = null;
        ResultSet result = null;
        ArrayList<DataIdentifier> identifierList = new ArrayList<DataIdentifier>();

        try {
            prodQuery = getConnection().prepareStatement(sql);
            prodQuery.setInt(1, productId);
            result = prodQuery.executeQuery();

            while (result.next()) {
                identifierList.add(
                        new DataIdentifier(result.getString(1), result.getString(2)));
            }
        } finally {
            DbUtils.close(result);
            DbUtils.close(prodQuery);
        }

        // No rows give an empty array, never null, which lets findByModelIdentifier loop without a
        // null check.
        DataIdentifier[] rv = new DataIdentifier[identifierList.size()];
        identifierList.toArray(rv);
        return rv;
    }


    /**
     * Check if product exists in local database
     *
     * @param id                Product ID field from DataProduct
     * @param productVersion    Product version number from DataProduct
     * @param productLastUpdated    Product last updated from DataProduct
     * @return Returns true if product exists
     * @throws SQLException
     */
    public static boolean exists(long id, long productVersion, long productLastUpdated)
            throws SQLException {

        // findProductId returns -1 as its not-found value, so any other id counts as present.
        if (findProductId(id, productVersion, productLastUpdated) != -1) {
            return true;
        }

        return false;
    }


    /**
     * Find product id from local database
     *
     * @param id Product id
     * @param productVersion Product version
     * @param productLastUpdated Product last modified date
     * @return local id if found, -1 else
     * @throws SQLException if DB access error
     */
    static int findProductId(long id, long productVersion, long productLastUpdated)
            throws SQLException {

        // All three values are bound, so a product with the same id but a different version or
        // last-updated time yields -1.
        String sql = sqlStatements[13];

        PreparedStatement prodQuery = null;
        ResultSet result = null;

        try {
            prodQuery = getConnection().prepareStatement(sql);
            prodQuery.setLong(COL_IDX_PRODUCT_ID, id);
            prodQuery.setLong(COL_IDX_PRODUCT_VERSION_NUMBER, productVersion);
            prodQuery.setLong(COL_IDX_PRODUCT_LAST_UPDATED, productLastUpdated);
            result = prodQuery.executeQuery();
            if (result.next()) {
                // Only the first row is used; column 1 is the local row id.
                return result.getInt(1);
            }
            return -1;
        } finally {
            DbUtils.close(result);
            DbUtils.close(prodQuery);
        }
    }


    /**
     * Delete a product from local database
     *
     * @param productId ID of product to delete
     * @throws SQLException
     */
    static void deleteProductById(int productId) throws SQLException {

        // Model identifier rows are deleted first, then the product row, both within one lock
        // hold.
        String sqlProd = sqlStatements[2];
        String sqlModelIds = sqlStatements[1];

        PreparedStatement prodQuery = null;

        try {
            synchronized (getLock()) {
                prodQuery = getConnection().prepareStatement(sqlModelIds);
                prodQuery.setInt(1, productId);
                prodQuery.execute();
                // Closed before the variable is reused, so the finally block has only the second
                // statement left to close.
                DbUtils.close(prodQuery);
                prodQuery = getConnection().prepareStatement(sqlProd);
                prodQuery.setInt(1, productId);
                prodQuery.execute();
            }
        } finally {
            DbUtils.close(prodQuery);
        }

    }


    /**
     * Get all products in database
     * @return Array of products in database
     * @throws SQLException
     */
    public static DataProduct[] getAllProducts() throws SQLException {

        String sql = sqlStatements[4];

        List<DataProduct> resultVector = new LinkedList<DataProduct>();

        PreparedStatement prodQuery = null;
        ResultSet result = null;

        try {
            prodQuery = getConnection().prepareStatement(sql);
            result = prodQuery.executeQuery();

            while (result.next()) {

                // Column 1 is the local row id used for the child lookups; column 2 is the
                // product's own id passed into DataProduct.
                int productId = result.getInt(1);
                // Runs one TAC8 query per product row while the outer result set is still open.
                List tac8List =
                        new Tac8Table(productId, getConnection()).loadAll();
                String commMode = result.getString(12);
                CommunicationMode communicationMode =
                        EnumConverter.fromName(CommunicationMode.class, commMode);
                String flashMode = result.getString(13);
                FlashModeButton flashModeButton =
                        EnumConverter.fromName(FlashModeButton.class, flashMode);
                // Reads the remaining enum columns by label, the labels coming from sqlStatements.
                ResultRowReader reader = new ResultRowReader(result);
                FormFactor format = reader.read(
                        sqlStatements[7], FormFactor.class);
                String name = result.getString(sqlStatements[10]);
                SocketPlacement socketPlacement = reader.read(
                        sqlStatements[9], SocketPlacement.class);
                SocketType socketType = reader.read(
                        sqlStatements[6], SocketType.class);
                InstructionType instructionType = reader.read(
                        sqlStatements[5], InstructionType.class);
                PhysicalLayout physicalLayout = reader.read(
                        sqlStatements[8], PhysicalLayout.class);

                String excUnit = result.getString(sqlStatements[3]);
                // A null column gives true; non-null text is parsed by Boolean.valueOf, so "TRUE"
                // gives true and "yes" gives false.
                boolean exchangeUnitRequiredBeforeCustomization = true;
                if (excUnit != null) {
                    exchangeUnitRequiredBeforeCustomization = Boolean.valueOf(excUnit);
                }

                // Columns 2 to 11 line up with insert parameters 1 to 10 shifted by one, e.g.
                // column 2 holds aId, which was parameter 1, and column 11 holds the RTL date,
                // which was parameter 10.
                DataProduct dp = new DataProduct(
                        result.getLong(2),
                        name,
                        result.getLong(3),
                        result.getLong(4),
                        result.getString(5),
                        result.getLong(6),
                        loadModelIdentifiers(productId),
                        new DataIdentifier(
                                result.getString(7),
                                result.getString(8)),
                        result.getString(9),
                        result.getString(10),
                        result.getLong(11),
                        tac8List,
                        communicationMode,
                        flashModeButton,
                        format,
                        socketPlacement,
                        socketType,
                        physicalLayout,
                        instructionType,
                        exchangeUnitRequiredBeforeCustomization);

                resultVector.add(dp);
            }
            // An empty table gives an empty array.
            DataProduct[] rv = new DataProduct[resultVector.size()];
            resultVector.toArray(rv);
            return rv;
        } finally {
            DbUtils.close(prodQuery);
        }
    }


    /**
     * Delete DataProduct from local database
     *
     * @param product Product to delete
     * @throws SQLException
     */
    public static void delete(DataProduct product) throws SQLException {
        // The product is located by its three key values, and whatever id findProductId returns,
        // including -1, is passed straight to deleteProductById.
        deleteProductById(
                findProductId(product.aId, product.aProductVersionNumber, product.aProductLastUpdated));
    }


    /**
     * Find DataProduct by model identifier (in database)
     *
     * @param modelIdValue
     *          Model identifier value
     * @return DataProduct
     * @throws SQLException
     *          if DB access error
     */
    public static DataProduct findByModelIdentifier(String modelIdValue) throws SQLException {

        // Loads every product with all its children and scans them in memory, checking only the
        // identifier value, with case-sensitive equals, and ignoring its category.
        DataProduct[] products = getAllProducts();

        for (int i = 0; i < products.length;) {

            for (int j = 0; j < products[i].aModelIdentifiers.length;) {

                // exit criteria
                if (products[i].aModelIdentifiers[j].aIdentifierValue.equals(modelIdValue)) {
                    // The first match in row order wins, even if later products share the value.
                    return products[i];
                }

                j++;
            }

            i++;
        }

        // Null when no product carries the value.
        return null;
    }


    /**
     * Decodes an obfuscated string constant by a repeating XOR key.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument is not changed.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: positions 2, 7 and 12 all take the third key.
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 6;
                    break;
            }
            // XOR with the same key is its own inverse, so applying the same pass twice gives back
            // the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal results share one instance.
        return new String(chars).intern();
    }


    static {

        // Local db tables names
        tac8TableName = decode("");
        productTableName = decode("");
        modelIdTableName = decode("");

        // Fourteen slots, matching indices 0 to 13 used by the methods above.
        String[] statements = new String[14];
        for (int i = 0; i < statements.length; i++) {
            statements[i] = decode("");
        }
        // Assigned only after every slot is filled.
        sqlStatements = statements;
    }


}
