/*
 * JDBC error appender that takes connections from a DBCP pool instead of opening one per
 * statement. Each setter writes the value into the pool and also passes it to the parent, so both
 * are configured.
 */
package com.ixmelio.logging;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * A pooling variant of the error log appender.
 */
public class PooledErrorLogAppender extends ErrorLogAppender {

    private BasicDataSource  dataSource;

    public PooledErrorLogAppender() {
        super();
        this.dataSource = new BasicDataSource();
    }

    /**
     * Sets both the initial and the minimum idle count, so the pool starts at this size.
     */
    public void setMinPoolSize(final int minPoolSize) {
        dataSource.setInitialSize(minPoolSize);
        dataSource.setMinIdle(minPoolSize);
    }

    public void setMaxPoolSize(final int maxPoolSize) {
        dataSource.setMaxActive(maxPoolSize);
    }

    public void setDriver(final String driver) {
        dataSource.setDriverClassName(driver);
        super.setDriver(driver);
    }

    public void setURL(final String url) {
        dataSource.setUrl(url);
        super.setURL(url);
    }

    public void setPassword(final String password) {
        dataSource.setPassword(password);
        super.setPassword(password);
    }

    public void setUser(final String username) {
        dataSource.setUsername(username);
        super.setUser(username);
    }

    /**
     * Closing a pooled connection returns it to the pool rather than ending it.
     */
    protected Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

}
