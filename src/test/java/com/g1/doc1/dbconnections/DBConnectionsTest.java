/*
 * Exercises DBConnections end to end against a registry key and a SQL Server database reached
 * through a jTDS URL. Local entries live as subkeys of one registry path. Shared entries live in a
 * ConnectionInfo table, created from a bundled SQL script on the connection named by the default
 * entry. Each test starts from an emptied registry key and writes a default entry. It then goes
 * through the DAOs, connection string translation, pooling, password encryption or the Swing login
 * prompt. The prompt runs DBConnections.promptUserForConnection on its own thread, and the test
 * thread drives the prompt's modal dialogs through the event queue.
 */
package com.g1.doc1.dbconnections;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.doc1.ObjectPool.PoolObjectCreationException;
import com.g1.doc1.crypto.LFSRStreamCryptor;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAO;
import com.g1.doc1.dbconnections.dao.ConnectionInfoDAOException;
import com.g1.doc1.dbconnections.dao.ConnectionInfoPK;
import com.g1.doc1.registry.Key;
import com.g1.doc1.registry.KeyIterator;
import com.g1.doc1.registry.Registry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DBConnectionsTest {

    /**
     * System property naming the SQL Server driver class; translatesAndOpens sets it to a name
     * that cannot be loaded and restores it afterwards.
     */
    static final String DRIVER_PROPERTY = "com.g1.doc1.dbconnections.ADOConnectionStringTranslator.SQLServerDriver";

    /**
     * The registry key at DBConnections.myDatabaseConnectionRegistryPath, created again before
     * each test.
     */
    Key base;

    /**
     * Removes every subkey so entries from earlier tests cannot appear in lists; values on the
     * base key itself stay and are overwritten by writeDefault.
     */
    @BeforeEach
    void emptyRegistryEntries() throws Exception {
        base = Registry.HKEY_LOCAL_MACHINE.createKey(DBConnections.myDatabaseConnectionRegistryPath);
        KeyIterator keys = base.keyIterator();
        while (keys.hasMore()) {
            // remove deletes the key last returned, so nextKey has to come first on each pass.
            keys.nextKey();
            keys.remove();
        }
    }

    static ConnectionInfo entry(String id, String desc, String catalog, String user, String password) {
        ConnectionInfo info = new ConnectionInfo();
        info.setConnectionID(id);
        info.setUserDesc(desc);
        info.setConnectionString("Provider=SQLOLEDB;Data Source=(local)\\SQL;Initial Catalog=" + catalog);
        info.setUserID(user);
        info.setPassword(password);
        return info;
    }

    /**
     * Writes the default entry as values on the base key itself, unencrypted and with no Provider
     * part; getDefaultLocalConnection reads these back.
     */
    void writeDefault(String catalog, String password) throws Exception {
        base.setValue("ConnectionID", "default");
        base.setValue("ConnectString", "Data Source=(local)\\SQL;Initial Catalog=" + catalog);
        base.setValue("UserID", "sa");
        base.setValue("Encrypted", false);
        base.setValue("Password", password);
    }

    /**
     * The whole script runs in one execute call, so the script must be valid as a single statement
     * batch.
     */
    static void createTable(Connection connection) throws Exception {
        try (InputStream in = ConnectionInfo.class.getResourceAsStream("dao/jdbc/ConnectionInfo.sql");
             Statement statement = connection.createStatement()) {
            statement.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Maps entries to their user descriptions in list order, so order assertions compare plain
     * strings.
     */
    static List descriptions(List infos) {
        List result = new ArrayList();
        for (Object info : infos) {
            result.add(((ConnectionInfo) info).getUserDesc());
        }
        return result;
    }

    @Test
    void localEntriesInTheRegistry() throws Exception {
        writeDefault("local", "pw");
        // The registry DAO works on the same base key, so its inserts are what the static
        // DBConnections lookups read.
        ConnectionInfoDAO dao = new com.g1.doc1.dbconnections.dao.registry.DAOFactoryImpl(base).getConnectionInfoDAO();
        dao.insert(entry("1", "Sales", "sales", "u1", "p1"));
        dao.insert(entry("2", "Billing", "billing", "u2", "p2"));

        // The default entry comes from the base key's own values, not from a subkey.
        ConnectionInfo def = DBConnections.getDefaultLocalConnection();
        assertEquals("default", def.getConnectionID());
        assertEquals("sa", def.getUserID());
        assertEquals("pw", def.getPlaintextPassword());
        ConnectionInfo sales = DBConnections.getLocalConnection("Sales");
        assertEquals("1", sales.getConnectionID());
        assertEquals("Sales", sales.getUserDesc());
        // The entry is not encrypted, so getPassword returns the stored text unchanged.
        assertEquals("p1", sales.getPassword());
        // Local connections come back sorted by description: Billing before Sales, though Sales
        // was inserted first.
        assertEquals(List.of("Billing", "Sales"), descriptions(DBConnections.getLocalConnections()));

        ConnectionInfo changed = entry("1", "Sales", "sales2", "u1", "p1");
        // update returns the key of the stored entry, here unchanged.
        assertEquals(new ConnectionInfoPK("1"), dao.update(new ConnectionInfoPK("1"), changed));
        assertTrue(dao.findByPK(new ConnectionInfoPK("1")).getConnectionString().endsWith("sales2"));

        // Changing the description changes the lookup: Sales is no longer found, and
        // getLocalConnection throws instead of returning null.
        dao.update(new ConnectionInfoPK("1"), entry("1", "Marketing", "sales2", "u1", "p1"));
        assertEquals(List.of("Billing", "Marketing"), descriptions(DBConnections.getLocalConnections()));
        assertThrows(ConnectionInfoDAOException.class, () -> DBConnections.getLocalConnection("Sales"));
        // Updating a key that does not exist throws instead of inserting.
        assertThrows(ConnectionInfoDAOException.class, () -> dao.update(new ConnectionInfoPK("9"), entry("9", "None", "x", "u", "p")));

        dao.delete(new ConnectionInfoPK("2"));
        // findByPK returns null for a deleted key, while getLocalConnection throws.
        assertNull(dao.findByPK(new ConnectionInfoPK("2")));
        assertEquals("Marketing", dao.findByPK(new ConnectionInfoPK("1")).getUserDesc());

        // An empty description is refused in two ways: as a lookup argument with
        // IllegalArgumentException, and as an inserted value with the DAO exception.
        assertThrows(IllegalArgumentException.class, () -> DBConnections.getLocalConnection(""));
        assertThrows(ConnectionInfoDAOException.class, () -> dao.insert(entry("3", "", "x", "u", "p")));
    }

    @Test
    void sharedEntriesInTheTable() throws Exception {
        writeDefault("shared", "secret");
        Connection connection = DBConnections.openConnection(DBConnections.getDefaultLocalConnection());
        createTable(connection);
        ConnectionInfoDAO dao = new com.g1.doc1.dbconnections.dao.jdbc.DAOFactoryImpl(connection).getConnectionInfoDAO();

        // Shared entries go in with a null password, which insert must accept.
        dao.insert(entry("1", "Sales", "sales", "u1", null));
        dao.insert(entry("2", "Billing", "billing", "u2", null));
        // findAll returns Sales before Billing, the order they were inserted, unlike the sorted
        // registry list.
        assertEquals(List.of("Sales", "Billing"), descriptions(dao.findAll()));
        assertEquals("u2", dao.findByPK(new ConnectionInfoPK("2")).getUserID());

        // An update may change the key itself: row 2 becomes row 3, and the old key then finds
        // nothing.
        dao.update(new ConnectionInfoPK("2"), entry("3", "Accounts", "accounts", "u3", null));
        assertNull(dao.findByPK(new ConnectionInfoPK("2")));
        assertEquals("Accounts", dao.findByPK(new ConnectionInfoPK("3")).getUserDesc());
        dao.delete(new ConnectionInfoPK("1"));

        // getSharedConnections sees the rows left by the DAO, through the default local entry.
        assertEquals(List.of("Accounts"), descriptions(DBConnections.getSharedConnections()));
        // Only this test's own session may remain, so the connection opened by
        // getSharedConnections must already be closed.
        try (ResultSet sessions = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            assertTrue(sessions.next());
            assertEquals(1, sessions.getInt(1));
        }
        connection.close();
    }

    @Test
    void translatesAndOpens() throws Exception {
        ConnectionInfo info = entry("1", "Orders", "orders", "sa", "right");
        ConnectionInfoJDBC jdbc = DBConnections.translateConnectionInfo(info);
        // Data Source (local)\SQL becomes localhost, port 1433 and instance=SQL, and Initial
        // Catalog becomes the database path.
        assertEquals("jdbc:jtds:sqlserver://localhost:1433/orders;instance=SQL;sendStringParametersAsUnicode=false", jdbc.myURL);

        try (Connection connection = DBConnections.openConnection(info);
             ResultSet rs = connection.createStatement().executeQuery("SELECT 1")) {
            assertTrue(rs.next());
        }
        // A refused login comes out as ConnectionInfoDAOException.
        assertThrows(ConnectionInfoDAOException.class,
                () -> DBConnections.openConnection(entry("1", "Orders", "orders", "sa", "wrong")));

        // The old value is put back in finally so later tests load the real driver.
        String driver = System.getProperty(DRIVER_PROPERTY);
        System.setProperty(DRIVER_PROPERTY, "no.such.Driver");
        try {
            ConnectionInfoDAOException e = assertThrows(ConnectionInfoDAOException.class,
                    () -> DBConnections.openConnection(info));
            // The error message must name the driver class that could not be loaded.
            assertTrue(e.getMessage().contains("no.such.Driver"), e.getMessage());
        } finally {
            System.setProperty(DRIVER_PROPERTY, driver);
        }
    }

    @Test
    void poolHandsOutAndClosesConnections() throws Exception {
        ConnectionInfoJDBC jdbc = DBConnections.translateConnectionInfo(entry("1", "Pool", "pool", "sa", "pw"));
        // With these arguments the pool hands out two connections at once; only that limit is
        // exercised here.
        DBConnectionPool pool = new DBConnectionPool(jdbc, 1, 2, 60);
        Connection first = pool.getNextAvailableConnection();
        Connection second = pool.getNextAvailableConnection();
        assertNotSame(first, second);
        assertTrue(second.createStatement().execute("SELECT 1"));
        // A third request while both connections are out throws instead of waiting.
        assertThrows(PoolObjectCreationException.class, pool::getNextAvailableConnection);

        pool.release(second);
        // A released connection is handed out again as the same object rather than reopened.
        assertSame(second, pool.getNextAvailableConnection());
        pool.destroy();
        // destroy closes every connection the pool created, including one still checked out.
        assertTrue(first.isClosed());
        assertTrue(second.isClosed());
    }

    @Test
    void passwordIsKeptEncryptedByConnectionID() throws Exception {
        ConnectionInfo info = entry("id7", "Secure", "secure", "sa", "pw");
        // Turning the flag on converts the password that was already set, so the flag need not be
        // set before the password.
        info.setEncrypted(true);
        // The stored form is LFSRStreamCryptor.encryptString applied to the connection ID and the
        // plaintext; getPlaintextPassword turns it back.
        assertEquals(new LFSRStreamCryptor().encryptString("id7", "pw"), info.getPassword());
        assertEquals("pw", info.getPlaintextPassword());

        new com.g1.doc1.dbconnections.dao.registry.DAOFactoryImpl(base).getConnectionInfoDAO().insert(info);
        ConnectionInfo read = DBConnections.getLocalConnection("Secure");
        assertTrue(read.isEncrypted());
        // The registry keeps the encrypted form as is, and reading it back keeps the flag.
        assertEquals(info.getPassword(), read.getPassword());
        assertEquals("pw", read.getPlaintextPassword());
        // Turning encryption off converts the stored value back to plaintext.
        read.setEncrypted(false);
        assertEquals("pw", read.getPassword());
        // A copy made with the copy constructor still yields the plaintext.
        assertEquals("pw", new ConnectionInfo(info).getPlaintextPassword());

        ConnectionInfo noString = entry("id7", "Secure", "", "sa", "pw");
        noString.setConnectionString(null);
        // With the other fields equal, a null connection string sorts before a present one,
        // whichever side compareTo is called on.
        assertTrue(noString.compareTo(read) < 0);
        assertTrue(read.compareTo(noString) > 0);

        List entries = new ArrayList(List.of(entry("1", "beta", "", "", ""), entry("2", "Alpha", "", "", ""), entry("3", "Gamma", "", "", "")));
        // Case-insensitively beta falls between Alpha and Gamma; USER_DESC_ORDER is
        // case-sensitive, so lowercase beta sorts after both capitals.
        entries.sort(ConnectionInfo.USER_DESC_CASE_INSENSITIVE_ORDER);
        assertEquals(List.of("Alpha", "beta", "Gamma"), descriptions(entries));
        entries.sort(ConnectionInfo.USER_DESC_ORDER);
        assertEquals(List.of("Alpha", "Gamma", "beta"), descriptions(entries));
    }

    @Test
    void loginDialog() throws Exception {
        // Two shared entries whose descriptions differ in case, so the combo order shows which
        // comparison the dialog uses.
        writeDefault("dialogshared", "secret");
        try (Connection connection = DBConnections.openConnection(DBConnections.getDefaultLocalConnection())) {
            createTable(connection);
            ConnectionInfoDAO dao = new com.g1.doc1.dbconnections.dao.jdbc.DAOFactoryImpl(connection).getConnectionInfoDAO();
            dao.insert(entry("1", "Warehouse", "warehouse", "sa", null));
            dao.insert(entry("2", "accounts", "accounts", "sa", null));
        }
        // The credentials later typed into the dialog are first shown to open a connection
        // directly.
        DBConnections.openConnection(entry("1", "Warehouse", "warehouse", "sa", "right")).close();

        Connection[] result = new Connection[1];
        // The prompt blocks inside modal dialogs, so it runs on its own thread while this thread
        // finds and clicks them.
        Thread prompt = prompt(result);
        JDialog login = waitForDialog("Database Login", prompt);
        JComboBox combo = find(login, JComboBox.class);
        // accounts before Warehouse is case-insensitive order; case-sensitively W (87) would sort
        // before a (97).
        assertEquals("accounts", combo.getItemAt(0).toString());
        assertEquals("Warehouse", combo.getItemAt(1).toString());
        // Changes and clicks run on the event thread, and invokeAndWait returns only after they
        // are handled.
        SwingUtilities.invokeAndWait(() -> {
            combo.setSelectedIndex(1);
            find(login, JPasswordField.class).setText("wrong");
            button(login, "Login").doClick();
        });
        // A wrong password leads to an Error dialog, and answering No ends the prompt with a null
        // result.
        answerEndsWithoutConnection("Error", "No", prompt, result);

        prompt = prompt(result);
        JDialog again = waitForDialog("Database Login", prompt);
        SwingUtilities.invokeAndWait(() -> {
            find(again, JComboBox.class).setSelectedIndex(1);
            find(again, JPasswordField.class).setText("right");
            button(again, "Login").doClick();
        });
        // With the right password the thread ends with an open connection in result[0], which the
        // test must close.
        prompt.join(10000);
        assertFalse(result[0].isClosed());
        result[0].close();

        // Pointing the default entry at a database with an empty table leaves the dialog with
        // nothing to choose, so Login leads to the Error dialog.
        writeDefault("emptyshared", "secret");
        try (Connection connection = DBConnections.openConnection(DBConnections.getDefaultLocalConnection())) {
            createTable(connection);
        }
        prompt = prompt(result);
        JDialog empty = waitForDialog("Database Login", prompt);
        SwingUtilities.invokeAndWait(() -> button(empty, "Login").doClick());
        answerEndsWithoutConnection("Error", "No", prompt, result);

        // Cancel on the login dialog also ends the prompt with null.
        answerEndsWithoutConnection("Database Login", "Cancel", prompt(result), result);
    }

    /** Answers the dialog with the button, after which the prompt ends without a connection. */
    static void answerEndsWithoutConnection(String title, String text, Thread prompt, Connection[] result) throws Exception {
        JDialog dialog = waitForDialog(title, prompt);
        SwingUtilities.invokeAndWait(() -> button(dialog, text).doClick());
        prompt.join(10000);
        // The join is bounded at ten seconds, so a hung prompt fails here instead of blocking the
        // run.
        assertFalse(prompt.isAlive());
        assertNull(result[0]);
    }

    static Thread prompt(Connection[] result) {
        // The one-element array carries the lambda's result back, and Thread.join makes the write
        // visible to the test thread.
        Thread prompt = new Thread(() -> result[0] = DBConnections.promptUserForConnection());
        prompt.start();
        return prompt;
    }

    /**
     * The showing dialog, once the prompting thread waits in its modal loop and the events of the
     * showing have been handled: JOptionPane clears its value when it is shown, so an earlier click
     * is lost.
     */
    static JDialog waitForDialog(String title, Thread prompt) throws Exception {
        // Polls up to 200 times with 50 ms pauses, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())
                        && prompt.getState() == Thread.State.WAITING) {
                    Thread.sleep(200);
                    // The empty task runs only after every event queued before it, so the events
                    // of the showing are done when this returns.
                    SwingUtilities.invokeAndWait(() -> { });
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Depth-first search with no text filter; returns null if nothing matches.
     */
    static <T> T find(Container container, Class<T> type) {
        return find(container, type, null);
    }

    static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, text);
    }

    /** The first component of the type, a button only with that text unless the text is null. */
    static <T> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // The text check casts to AbstractButton, so a non-null text may only be used with
            // button types.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            // Each container is searched fully before its next sibling, so the match is the first
            // in depth-first component order.
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
