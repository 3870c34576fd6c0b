/*
 * Drives ErrorLogAppender, PooledErrorLogAppender and a thread-noting subclass through log4j's
 * PropertyConfigurator. Each appender writes into its own in-memory H2 database, and the test
 * reads the rows back over JDBC. The appender and configure methods fill the shared properties
 * object, so a test may add settings first and configure then resets log4j and applies them all.
 * waitForRows polls until the expected rows appear, which allows for rows written after the
 * logging call returns, and the After method resets log4j so no appender outlives its test.
 */
package com.ixmelio.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Test;

/**
 * Both appenders configured as log4j users do, writing into an embedded H2 database.
 */
public class ErrorLogAppenderTest {

    /**
     * Severity, host, logger, message, generic message and stack trace come from ErrorLogLayout
     * conversions placed inside SQL string literals; the layout doubles single quotes, which is
     * how a message such as Order 'abc' not found survives its literal.
     */
    private static final String SQL = "INSERT INTO error_log (severity, host_name, host_address, logger, message,"
            + " generic_message, stack_trace) VALUES (%S, '%H', '%A', '%c', '%m', '%g', '%T')";

    private final Properties properties = new Properties();

    @After
    public void resetLog4j() {
        LogManager.resetConfiguration();
    }

    @Test
    public void errorLogAppenderWritesEveryEvent() throws Exception {
        assertWritesEveryEvent(ErrorLogAppender.class, "plain");
    }

    @Test
    public void pooledErrorLogAppenderWritesEveryEvent() throws Exception {
        properties.setProperty("log4j.appender.DB.minPoolSize", "1");
        properties.setProperty("log4j.appender.DB.maxPoolSize", "2");
        assertWritesEveryEvent(PooledErrorLogAppender.class, "pooled");
    }

    @Test
    public void failedStatementsHandTheirPooledConnectionBack() throws Exception {
        properties.setProperty("log4j.logger.broken", "ERROR, BROKEN");
        properties.setProperty("log4j.additivity.broken", "false");
        // The broken appender's statement names a table that does not exist, so every event on the
        // broken logger fails; with additivity off, those events never reach the root DB appender.
        appender("BROKEN", PooledErrorLogAppender.class, "broken", "INSERT INTO no_such_table VALUES ('%m')");
        // With a pool of one, the second failure can only get a connection if the first failed
        // statement gave its connection back.
        properties.setProperty("log4j.appender.BROKEN.maxPoolSize", "1");
        String url = configure(ErrorLogAppender.class, "recovering");

        Logger.getLogger("broken").error("first failure");
        Logger.getLogger("broken").error("second failure");
        Logger.getLogger("orders").error("written after the failures");

        // Only the root appender writes into the recovering database, so exactly one row is
        // expected.
        assertEquals("written after the failures", waitForRows(url, 1).get(0)[1]);
    }

    @Test
    public void shutdownStopsTheWriterAndANewConfigurationStartsAnother() throws Exception {
        String url = configure(WriterThreadAppender.class, "shutdown");
        Logger.getLogger("orders").error("before shutdown");
        waitForRows(url, 1);

        LogManager.shutdown();
        // The join ends within ten seconds only when the statement ran on a thread other than the
        // test's own and shutdown stopped that thread.
        WriterThreadAppender.writer.join(10000);
        assertFalse(WriterThreadAppender.writer.isAlive());

        // The same database name keeps the earlier row; WARN has severity 3 against ERROR's 2, so
        // ordering by severity puts the new row second.
        configure(ErrorLogAppender.class, "shutdown");
        Logger.getLogger("orders").warn("after shutdown");
        assertEquals("after shutdown", waitForRows(url, 2).get(1)[1]);
    }

    /**
     * Notes the writer's thread, which opens the connection for each statement.
     */
    public static class WriterThreadAppender extends ErrorLogAppender {
        /**
         * Volatile because the writer thread sets it and the test thread reads it.
         */
        static volatile Thread writer;

        protected Connection getConnection() throws SQLException {
            writer = Thread.currentThread();
            return super.getConnection();
        }
    }

    private void assertWritesEveryEvent(Class<?> appenderClass, String database) throws Exception {
        String url = configure(appenderClass, database);
        Logger logger = Logger.getLogger("orders");

        logger.error("Order 'abc' not found");
        logger.warn("Payment failed", new IllegalStateException("card declined"));
        logger.info("Order 42 shipped");

        List<String[]> rows = waitForRows(url, 3);
        // ERROR maps to 2, WARN to 3 and INFO to 4, so ordering by severity matches logging order
        // here; an event without a throwable stores an empty trace.
        assertEquals("2", rows.get(0)[0]);
        assertEquals("Order 'abc' not found", rows.get(0)[1]);
        assertEquals("", rows.get(0)[2]);
        assertEquals("3", rows.get(1)[0]);
        assertTrue(rows.get(1)[2].startsWith("java.lang.IllegalStateException: card declined"));
        assertEquals("4", rows.get(2)[0]);
    }

    private String configure(Class<?> appenderClass, String database) {
        properties.setProperty("log4j.rootLogger", "INFO, DB");
        String url = appender("DB", appenderClass, database, SQL);
        // Resetting first removes the appenders of an earlier configure in the same test before
        // the new set is applied.
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(properties);
        return url;
    }

    private String appender(String name, Class<?> appenderClass, String database, String sql) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so its rows can be read later, and INIT runs the error_log.sql script from the classpath
        // on connecting; since each database lives as long as the JVM, each test uses its own
        // database name.
        String url = "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:error_log.sql'";
        String prefix = "log4j.appender." + name;
        properties.setProperty(prefix, appenderClass.getName());
        properties.setProperty(prefix + ".driver", "org.h2.Driver");
        properties.setProperty(prefix + ".URL", url);
        properties.setProperty(prefix + ".user", "sa");
        properties.setProperty(prefix + ".password", "");
        properties.setProperty(prefix + ".layout", ErrorLogLayout.class.getName());
        properties.setProperty(prefix + ".sql", sql);
        return url;
    }

    private List<String[]> waitForRows(String url, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            while (true) {
                List<String[]> rows = new ArrayList<String[]>();
                ResultSet resultSet = connection.createStatement().executeQuery(
                        "SELECT severity, message, stack_trace FROM error_log ORDER BY severity");
                while (resultSet.next()) {
                    rows.add(new String[] {resultSet.getString(1), resultSet.getString(2), resultSet.getString(3)});
                }
                // Returns once at least count rows exist or ten seconds have passed; the assertion
                // then fails on too few rows at the deadline or on more rows than expected.
                if (rows.size() >= count || System.currentTimeMillis() > deadline) {
                    assertEquals(count, rows.size());
                    return rows;
                }
                Thread.sleep(50);
            }
        }
    }
}
