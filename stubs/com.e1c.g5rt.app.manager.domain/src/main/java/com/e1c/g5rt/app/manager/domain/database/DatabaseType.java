// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.database;

/**
 * The kind of an application's database: a file database or one on a database server.
 */
public enum DatabaseType {
    FILE,
    SERVER
}
