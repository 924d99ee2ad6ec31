// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.app.manager.domain.database.DatabaseType;

/**
 * The databases of an application: its own and the one of its scheduled jobs.
 */
public record ApplicationDatabaseSettings(
        DatabaseType databaseType,
        String connectionString,
        String scheduledJobConnectionString) {
}
