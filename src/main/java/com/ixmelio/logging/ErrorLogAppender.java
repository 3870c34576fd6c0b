/*
 * Sends log SQL to the database from a background writer instead of the logging thread.
 * JDBCAppender builds each statement, and execute hands it to one single-thread executor that is
 * static and so shared by every instance. A counter guarded by LOCK tracks statements queued but
 * not yet finished; when 1000 are pending, further statements are dropped without notice. Each
 * ErrorDBWriter task opens a connection, runs its statement, closes both and decrements the
 * counter. close stops the executor and waits for it to drain, and a later execute starts a new
 * one.
 */
package com.ixmelio.logging;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.ErrorCode;

/**
 * Writes to the error log database.
 */
public class ErrorLogAppender extends JDBCAppender {

    protected int bufferSize = 1;

    /**
     * Shared by every appender instance and replaced in execute once shut down, so it is read and
     * swapped only under LOCK.
     */
    private static ExecutorService executorService = newWriter();

    private static final int MAX_ERROR_LOGGING_QUEUE_SIZE = 1000;
    private static int currentLoggingQueueSize = 0;
    /**
     * Guards both the counter and the executor reference, so a shutdown and a restart cannot
     * interleave with a submit.
     */
    private static final Object LOCK = new Object();

    /**
     * Overrides the synchronous JDBC write: the statement is only queued, so the caller returns
     * before it runs.
     */
    protected void execute(String sql) throws SQLException {

        synchronized (LOCK) {
            // only count statements that are actually queued, so the counter drains again
            if (currentLoggingQueueSize < MAX_ERROR_LOGGING_QUEUE_SIZE)  {
                currentLoggingQueueSize++;
                if (executorService.isShutdown()) {
                    // a closed appender stopped the writer, start a new one
                    executorService = newWriter();
                }
                executorService.submit(new ErrorDBWriter(sql));
            }
        }
    }

    /**
     * Closes the appender and stops the writer once the queued statements are written.
     */
    public void close() {
        // Runs first because the parent's close flushes buffered events through execute, which
        // queues them before the shutdown below.
        super.close();
        ExecutorService writer;
        synchronized (LOCK) {
            // The reference is captured under the lock, so a restart by execute cannot change
            // which executor is awaited.
            writer = executorService;
            writer.shutdown();
        }
        try {
            // Waits outside LOCK because each finishing task needs LOCK to decrement the counter,
            // and holding it here would block them forever.
            writer.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Creates the writer on a daemon thread, so that it does not keep the application running.
     */
    private static ExecutorService newWriter() {
        // One thread runs statements one at a time in submission order, so a single connection is
        // in use at once.
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ErrorLogWriter");
            thread.setDaemon(true);
            return thread;
        });
    }

    protected Connection getConnection() throws SQLException {
        // a new connection for each statement, as the writer closes it after use
        return DriverManager.getConnection(getURL(), getUser(), getPassword());
    }

    /**
     * Inner class so that it uses the enclosing appender's getConnection, which a subclass may
     * replace, and its errorHandler.
     */
    private class ErrorDBWriter implements Runnable {
        private String sql;

        public ErrorDBWriter(String sql) {
            this.sql = sql;
        }

        public void run() {
            Connection con = null;
            CallableStatement castmt = null;

            try {

                // A getConnection override may return null, in which case the statement is
                // skipped.
                con = getConnection();

                if (con != null) {
                    castmt = con.prepareCall(sql);
                    castmt.execute();
                }
            } catch(SQLException e) {
                // SQL failures go to standard output, while other failures go to the appender's
                // error handler.
                System.out.println("ERROR!!!! Failed to execute sql: ");
                e.printStackTrace();
            } catch(Exception e) {
                errorHandler.error("Encountered something bad: ", e, ErrorCode.GENERIC_FAILURE);
            } finally {
                if(castmt != null) {
                    try {
                        castmt.close();
                    } catch(SQLException sqle) {
                        errorHandler.error("Failed to close statement", sqle, ErrorCode.FLUSH_FAILURE);
                    }
                }
                if (con != null) {
                    try {
                        con.close();
                    } catch(SQLException sqle) {
                        errorHandler.error("Failed to close connection", sqle, ErrorCode.FLUSH_FAILURE);
                    }
                }
                // Always decremented, even on failure, to balance the increment in execute so the
                // counter drains.
                synchronized (LOCK) {
                    currentLoggingQueueSize--;
                }
            }
        }
    }
}
