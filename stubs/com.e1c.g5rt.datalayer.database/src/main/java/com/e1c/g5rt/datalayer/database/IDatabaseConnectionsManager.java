// Stand-in for the platform module com.e1c.g5rt.datalayer.database.
package com.e1c.g5rt.datalayer.database;

/**
 * Creates and drops databases.
 */
public interface IDatabaseConnectionsManager {

    void createDatabase(IDatabaseConnectionInfo connectionInfo);

    void dropDatabase(IDatabaseConnectionInfo connectionInfo);
}
