package com.sonyericsson.cs.ma3.core.localdb.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.core.localdb.crypto.StringCipher;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class LoggingConnectionTest {

    private static final StringCipher CIPHER = new StringCipher(new byte[16]);

    @Test
    void storesTextEncryptedAndReadsItBackPlain() throws Exception {
        try (Connection raw = DriverManager.getConnection("jdbc:hsqldb:mem:h9logging", "SA", "")) {
            try (Statement st = raw.createStatement()) {
                st.execute("CREATE TABLE props (k INTEGER, v VARCHAR(200))");
            }
            Connection db = new LoggingConnection(raw, CIPHER);

            PreparedStatement insert = db.prepareStatement("insert into props values (?, ?)");
            insert.setInt(1, 7);
            insert.setString(2, "K800i");
            insert.execute();

            try (ResultSet rs = raw.createStatement().executeQuery("SELECT v FROM props")) {
                assertTrue(rs.next());
                assertNotEquals("K800i", rs.getString(1));
            }
            PreparedStatement select = db.prepareStatement("select v from props where k = ?");
            select.setInt(1, 7);
            ResultSet rs = select.executeQuery();
            assertTrue(rs.next());
            assertEquals("K800i", rs.getString(1));
        }
    }

    @Test
    void storesTextBoundAsObjectEncryptedAndReadsItBackPlain() throws Exception {
        try (Connection raw = DriverManager.getConnection("jdbc:hsqldb:mem:h9object", "SA", "")) {
            try (Statement st = raw.createStatement()) {
                st.execute("CREATE TABLE props (v VARCHAR(200))");
            }
            Connection db = new LoggingConnection(raw, CIPHER);

            PreparedStatement insert = db.prepareStatement("insert into props values (?)");
            insert.setObject(1, "K800i");
            insert.execute();

            try (ResultSet rs = raw.createStatement().executeQuery("SELECT v FROM props")) {
                assertTrue(rs.next());
                assertNotEquals("K800i", rs.getString(1));
            }
            ResultSet rs = db.prepareStatement("select v from props").executeQuery();
            assertTrue(rs.next());
            assertEquals("K800i", rs.getObject(1));
        }
    }
}
