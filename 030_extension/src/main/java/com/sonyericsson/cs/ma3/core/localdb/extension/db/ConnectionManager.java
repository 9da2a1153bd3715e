/*
 * Keeps one shared JDBC connection for the process and controls when callers may use it. connect
 * opens the connection through DriverManager and wakes waiting threads. getConnection and
 * acquireConnection block on this object's monitor until a connection exists and
 * DbUtils.transactionDepth is zero; getConnection also waits until release has been called.
 * shutdown runs one stored statement and then closes the connection. The depth counter is shared
 * with DbUtils and SchemaUpgrader, so while it is nonzero every call to the acquire methods
 * blocks.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public final class ConnectionManager {
    
    public static final int NO_INT = -1;
    public static final long NO_LONG = -1;
    private final Logger log = LoggerFactory.getLogger();
    /**
     * Prefix placed in front of dbPath in connect to build the JDBC URL.
     */
    public static final String urlPrefix = decode("");
    /**
     * Masked strings, unmasked once at class load. Index 0 starts the debug message, 1 is the
     * driver class loaded in connect, 3 is the statement run by shutdown, 2 and 4 prefix the
     * interrupt log lines, and 5 is the lock object returned by getName.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static ConnectionManager instance = new ConnectionManager();
    private Connection connection;
    /**
     * Set by release and never cleared in this class, so once it is true awaitRelease waits only
     * on the transaction depth.
     */
    private boolean released = false;
    
    private ConnectionManager() {
    }

    // Stored strings are masked by XOR with a repeating five-character key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // The key cycles with the position; for example, index 7 gives 7 % 5 = 2 and uses key
            // 51.
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes STRINGS[5] the same object as any equal interned string, so anyone
        // holding an equal literal shares the lock from getName.
        return new String(chars).intern();
    }
    
    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void connect(String dbPath, String userName, String password) throws SQLException,
        ClassNotFoundException {

        // Opens a connection only when there is none or the current one was closed, as after
        // shutdown; otherwise the call does nothing and wakes nobody.
        if (connection == null || connection.isClosed()) {
            
            // Loads the driver class so DriverManager can find it; a missing class throws
            // ClassNotFoundException before any connection attempt.
            Class.forName(STRINGS[1]);
            final String databaseURL = urlPrefix + dbPath;
            
            String message = STRINGS[0] + databaseURL + "";
            log.debug(message);
            
            connection = DriverManager.getConnection(databaseURL, userName, password);

            // Wakes threads parked in awaitConnection or awaitRelease so they recheck their
            // conditions.
            notifyAll();
        }
    }

    public Connection getConnection() {

        // Same as acquireConnection(true): waits for both a connection and release.
        return acquireConnection(true);
    }

    /**
     * Blocks with no timeout and returns the field after the waits, outside the lock, so a later
     * connect or shutdown can replace or close what the caller holds.
     */
    public Connection acquireConnection(boolean release) {

        awaitConnection();

        if (release) {
            awaitRelease();
        }
        return connection;
    }

    public synchronized void shutdown() throws SQLException {

        // close sits in finally, so the connection is closed even if the statement fails. The
        // field is not set to null, so a later connect sees isClosed and reopens.
        if (connection != null) {

            Statement stmt = null;
            try {
                stmt = connection.createStatement();
                stmt.execute(STRINGS[3]);
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                connection.close();
            }
        }
    }

    private synchronized void awaitConnection() {

        // The condition is rechecked after every wakeup; an interrupt is only logged and the wait
        // resumes, so the thread stays here until the condition holds.
        boolean wait = true;
        while (wait) {
            wait = !(connection != null && DbUtils.transactionDepth == 0);
            if (wait) {
                try {
                    wait();
                } catch (final InterruptedException e) {
                    log.info(STRINGS[4] + e.getMessage());
                }
            }
        }
    }

    private synchronized void awaitRelease() {

        boolean wait = true;
        while (wait) {
            wait = !(released && DbUtils.transactionDepth == 0);
            
            if (wait) {
                try {
                    wait();
                } catch (final InterruptedException e) {
                    log.info(STRINGS[2] + e.getMessage());
                }
            }
        }
    }

    /**
     * Package-private, so only code in this package can let getConnection callers proceed.
     */
    synchronized void release() {
        
        released = true;
        notifyAll();
    }

    // Shared object used as a lock for schema changes
    public Object getName() {
        return STRINGS[5];
    }

}
