// Stand-in for the platform module com.e1c.g5rt.datalayer.database.
package com.e1c.g5rt.datalayer.database;

/**
 * Reaches a database by its connection string.
 */
public record StringDatabaseConnectionInfo(String connectionString) implements IDatabaseConnectionInfo {
}
