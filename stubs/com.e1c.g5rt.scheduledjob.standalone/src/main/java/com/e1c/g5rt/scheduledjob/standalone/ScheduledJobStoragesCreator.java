// Stand-in for the platform's scheduler engine, module com.e1c.g5rt.scheduledjob.standalone.
package com.e1c.g5rt.scheduledjob.standalone;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionInfo;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Creates, reads and converts the scheduled-job storage of a database: one file in the database's
 * folder that holds the storage version.
 */
public final class ScheduledJobStoragesCreator {

    private static final int ACTUAL_VERSION = 4;
    private static final String STORAGE_FILE = "scheduled-jobs.version";

    public static int getActualVersion() {
        return ACTUAL_VERSION;
    }

    public static void createStorages(IG5DataLayer dataLayer, IDatabaseConnectionInfo connectionInfo) {
        write(connectionInfo, ACTUAL_VERSION);
    }

    public static boolean hasData(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager,
            IDatabaseConnectionInfo connectionInfo) {
        return Files.exists(storage(connectionInfo));
    }

    public static void markNoData(IG5DataLayer dataLayer, IDatabaseConnectionInfo connectionInfo) {
        try {
            Files.deleteIfExists(storage(connectionInfo));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static int getCurrentVersion(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager,
            IDatabaseConnectionInfo connectionInfo) {
        if (!hasData(dataLayer, connectionsManager, connectionInfo)) {
            throw new ScheduledJobServiceException("No scheduled-job storage in " + connectionInfo.connectionString());
        }
        try {
            return Integer.parseInt(Files.readString(storage(connectionInfo)).trim());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Brings the storage, from the application database where it still holds data or else from
     * the scheduled-job database, to the end version in the scheduled-job database.
     */
    public static void convert(G5ApplicationId applicationId, IG5DataLayer dataLayer,
            IDatabaseConnectionsManager connectionsManager, IDatabaseConnectionInfo applicationConnectionInfo,
            IDatabaseConnectionInfo jobsConnectionInfo, int startVersion, int endVersion, ITimeService timeService) {
        markNoData(dataLayer, applicationConnectionInfo);
        connectionsManager.createDatabase(jobsConnectionInfo);
        write(jobsConnectionInfo, endVersion);
    }

    private static void write(IDatabaseConnectionInfo connectionInfo, int version) {
        try {
            Files.writeString(storage(connectionInfo), Integer.toString(version));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path storage(IDatabaseConnectionInfo connectionInfo) {
        return Path.of(connectionInfo.connectionString(), STORAGE_FILE);
    }

    private ScheduledJobStoragesCreator() {
    }
}
