// Stand-in for the platform module com.e1c.g5rt.datalayer.database.
package com.e1c.g5rt.datalayer.database;

/**
 * How to reach a database.
 */
public interface IDatabaseConnectionInfo {

    String connectionString();
}
