/*
 * Works out the lifecycle data state of one application's scheduled-job storage, using the
 * application's settings from the application registry. For a file database it first asks whether
 * the main database still holds scheduled-job data; if so, the result is NEEDS_CONVERSION and no
 * version is read. Otherwise it compares the storage version stored under the scheduled-job
 * connection string with the version this code supports. Missing settings give LOADING_ERROR, and
 * a failed version read gives UNKNOWN.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal.application.lifecycle;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.database.DatabaseType;
import com.e1c.g5rt.app.manager.lifecycle.spi.IServiceDataStateReader;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobServiceException;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobStoragesCreator;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;
import static com.e1c.g5rt.server.service.scheduledjob.internal.IMessageList.Messages;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads the state of the scheduled job storage of the specified application.
 */
@Component("ScheduledJob.StorageStateReader")
public class ScheduledJobStorageStateReader implements IServiceDataStateReader {

    private static final Logger LOG = LoggerFactory.getLogger(ScheduledJobStorageStateReader.class);

    @Autowired
    private ApplicationManagerSystem applicationManagerSystem;

    /**
     * Reference to the database manager.
     */
    @Autowired
    private IDatabaseConnectionsManager databaseConnectionsManager;

    @Autowired
    private IG5DataLayer dataLayer;

    @Nonnull
    @Override
    public ApplicationDataState readDataState(G5ApplicationId applicationId) {
        // The registry is queried once, and both connection infos below are built from this same
        // Optional, so they always describe the same settings snapshot.
        Optional<ApplicationSettings> appProperties =
                applicationManagerSystem.applicationRegistry().findSettings(applicationId);
        if (appProperties.isEmpty()) {
            // The guard skips building the message text when warnings are disabled.
            if (LOG.isWarnEnabled()) {
                LOG.warn(Messages.failedApplicationNotFound(applicationId.serializeToString()));
            }
            return ApplicationDataState.LOADING_ERROR;
        }
        // Only file databases take this branch; for other types the version is read straight from
        // the scheduled-job connection.
        if (appProperties.get().database().databaseType() == DatabaseType.FILE) {
            StringDatabaseConnectionInfo connectionInfo = appProperties.map(appSettings -> new StringDatabaseConnectionInfo(
                                                                  appSettings.database().connectionString()))
                    .orElseThrow(() -> new IllegalStateException(
                            "Application not found " + applicationId.serializeToString()));
            // True here means data is still in the main database, so conversion is reported at
            // once and the version comparison below is skipped.
            if (ScheduledJobStoragesCreator.hasData(dataLayer, databaseConnectionsManager, connectionInfo)) {
                return ApplicationDataState.NEEDS_CONVERSION;
            }
        }
        StringDatabaseConnectionInfo connectionInfo = appProperties
                .map(appSettings -> new StringDatabaseConnectionInfo(appSettings.database().scheduledJobConnectionString()))
                .orElseThrow(() -> new IllegalStateException(
                        "Application not found " + applicationId.serializeToString()));
        // Example: with a supported version of 3, a stored 2 gives NEEDS_CONVERSION, a stored 3
        // gives UP_TO_DATE and a stored 4 gives UNSUPPORTED_FORMAT.
        int actualVersion = ScheduledJobStoragesCreator.getActualVersion();
        int currentVersion;
        try {
            currentVersion = ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, databaseConnectionsManager,
                    connectionInfo);
        } catch (ScheduledJobServiceException e) {
            return ApplicationDataState.UNKNOWN;
        }
        if (actualVersion < currentVersion) {
            return ApplicationDataState.UNSUPPORTED_FORMAT;
        }
        return actualVersion == currentVersion ? ApplicationDataState.UP_TO_DATE : ApplicationDataState.NEEDS_CONVERSION;
    }
}
