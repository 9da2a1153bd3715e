/*
 * Wraps a JDBC Connection and forwards each overridden call to the delegate given at construction,
 * returning the delegate's results and exceptions unchanged. Its one change is in nativeSQL and
 * the three prepareCall variants, which upper-case the SQL text with the English locale before
 * forwarding. It keeps no state besides the delegate, so transaction, warning and closed state all
 * live in the wrapped connection. Being abstract, it leaves the Connection methods it does not
 * override, such as the prepareStatement variants, to subclasses.
 */
package com.sonyericsson.cs.ma3.core.localdb.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class ConnectionWrapper implements Connection {

    /**
     * Set once by the constructor and never replaced; package-private access lets subclasses and
     * classes in this package reach the wrapped connection directly, bypassing the upper-casing.
     */
    final Connection delegate;

    /**
     * Stores the delegate without a null check, so passing null only surfaces later as a
     * NullPointerException from the first forwarded call.
     */
    public ConnectionWrapper(Connection delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();
    }

    @Override
    public void close() throws SQLException {
        // Closes the wrapped connection itself, so afterwards isClosed, which also asks the
        // delegate, reports the same closed state.
        delegate.close();
    }

    @Override
    public void commit() throws SQLException {
        delegate.commit();
    }

    /**
     * Statements come straight from the delegate, so SQL executed through them is not upper-cased,
     * unlike text passed to prepareCall.
     */
    @Override
    public Statement createStatement() throws SQLException {
        return delegate.createStatement();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException {
        return delegate.createStatement(resultSetType, resultSetConcurrency);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException {
        return delegate.createStatement(resultSetType, resultSetConcurrency,
            resultSetHoldability);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return delegate.getAutoCommit();
    }

    @Override
    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    @Override
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return delegate.getTransactionIsolation();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return delegate.getTypeMap();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return delegate.isReadOnly();
    }

    /**
     * Locale.ENGLISH keeps the case mapping independent of the default locale; under a Turkish
     * default, for example, 'i' would become a dotted capital and break keywords. The whole string
     * is converted, quoted literals included, so select 'abc' reaches the delegate as SELECT
     * 'ABC'; a null sql throws NullPointerException before the delegate is called.
     */
    @Override
    public String nativeSQL(String sql) throws SQLException {
        return delegate.nativeSQL(sql.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Upper-cases the call text the same way as nativeSQL, so {call my_proc(?)} is forwarded as
     * {CALL MY_PROC(?)}.
     */
    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType,
        int resultSetConcurrency) throws SQLException {
        // Only the SQL text is converted; the result set type and concurrency values pass through
        // untouched.
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH), resultSetType,
            resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType,
        int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // Same conversion as the shorter overloads, with holdability also forwarded as given.
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH), resultSetType,
            resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        delegate.releaseSavepoint(savepoint);
    }

    @Override
    public void rollback() throws SQLException {
        delegate.rollback();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        delegate.rollback(savepoint);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        delegate.setAutoCommit(autoCommit);
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        delegate.setCatalog(catalog);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        delegate.setHoldability(holdability);
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        delegate.setReadOnly(readOnly);
    }

    /**
     * Savepoints are created by the delegate and handed back unchanged, so the same objects can be
     * passed to rollback(Savepoint) and releaseSavepoint.
     */
    @Override
    public Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        return delegate.setSavepoint(name);
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        delegate.setTransactionIsolation(level);
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        delegate.setTypeMap(map);
    }

    @Override
    public Array createArrayOf(String typeName, final Object[] elements)
        throws SQLException {
        return delegate.createArrayOf(typeName, elements);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    @Override
    public Struct createStruct(String typeName, final Object[] attributes)
        throws SQLException {
        return delegate.createStruct(typeName, attributes);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return delegate.getClientInfo(name);
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return delegate.isValid(timeout);
    }

    /**
     * Declares only SQLClientInfoException, matching the Connection signature, and forwards the
     * properties as given.
     */
    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        delegate.setClientInfo(properties);
    }

    @Override
    public void setClientInfo(String name, String value)
        throws SQLClientInfoException {
        delegate.setClientInfo(name, value);
    }

    /**
     * Wrapper queries are answered by the delegate alone, so this wrapper's own class is not
     * checked here; isWrapperFor(ConnectionWrapper.class) returns whatever the delegate reports.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return delegate.isWrapperFor(iface);
    }

    /**
     * Likewise unwrap is resolved by the delegate, which is never given a reference to this
     * wrapper.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return delegate.unwrap(iface);
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        delegate.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    /**
     * Aborts the wrapped connection using the caller's executor; as with close, the wrapper keeps
     * no state of its own to release.
     */
    @Override
    public void abort(Executor executor) throws SQLException {
        delegate.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds)
        throws SQLException {
        // The timeout in milliseconds is forwarded as given, so any range checks are the
        // delegate's.
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return delegate.getNetworkTimeout();
    }

}
