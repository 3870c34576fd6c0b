CREATE TABLE IF NOT EXISTS error_log (
    logged TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    severity INT,
    host_name VARCHAR(255),
    host_address VARCHAR(64),
    logger VARCHAR(255),
    message VARCHAR(4000),
    generic_message VARCHAR(4000),
    stack_trace CLOB,
    user_agent VARCHAR(1000),
    client_address VARCHAR(64),
    request VARCHAR(4000)
);
