-- The table of shared connection entries that the JDBC ConnectionInfoDAOImpl reads and writes.
CREATE TABLE ConnectionInfo (
    ConnectionID     VARCHAR(64)   NOT NULL PRIMARY KEY,
    ConnectionString VARCHAR(1024),
    UserDesc         VARCHAR(255),
    UserID           VARCHAR(128)
);
