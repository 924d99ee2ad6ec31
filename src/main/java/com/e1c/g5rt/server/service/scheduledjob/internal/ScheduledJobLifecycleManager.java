/*
 * Drives scheduled job processing for applications through the shared facade. On instance
 * activation in the AppEngine-Init group, it first activates the facade. Then, for each known
 * application, it registers an operation with the external repository availability manager and
 * asks the manager to try it. That operation starts jobs only for an application whose state is
 * set, is not one of the skipped states, and whose job storage version matches the current one. On
 * deactivation it deactivates the facade. start, stop, enable and disable each run their facade
 * call inside an application scope, which is closed afterwards even on failure.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.domain.application.read.StatefulApplicationSettings;
import com.e1c.g5rt.appengine.core.runtime.espi.IAppServiceProvider;
import com.e1c.g5rt.appengine.core.scheduledjob.cspi.IAppengineSupport;
import com.e1c.g5rt.appengine.core.variant.shared.ApplicationScope;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.eventlog.clientapi.IEventLog;
import com.e1c.g5rt.scheduledjob.standalone.IScheduledJobServicesFacade;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobStoragesCreator;
import com.e1c.g5rt.server.appmanager.repo.external.api.IApplicationExternalRepositoryAvailabilityManager;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;
import com.e1c.g5rt.server.instance.lifecycle.InstanceLifecycleLog;
import com.e1c.g5rt.server.service.scheduledjob.ScheduledJobLifecycle;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ScheduledJob.StandaloneScheduledJobDispatcherLifecycleManager")
final class ScheduledJobLifecycleManager implements ScheduledJobLifecycle {

    private static final Logger LOG = LoggerFactory.getLogger(ScheduledJobLifecycleManager.class);

    private final ApplicationManagerSystem applicationManagerSystem;
    private final IScheduledJobServicesFacade scheduledJobFacade;
    private final IApplicationExternalRepositoryAvailabilityManager repositoryAvailabilityManager;
    /**
     * Passed to the facade on start and enable so that it can reach the application runtime, for
     * example to run a job's last-repeat error handler.
     */
    private final IAppengineSupport appServiceSupport;

    /**
     * These three fields are injected after construction, so they are usable from initialize and
     * later calls but not from the constructor.
     */
    @Autowired
    private IG5DataLayer dataLayer;
    @Autowired
    private IDatabaseConnectionsManager connectionsManager;
    @Autowired
    IAppServiceProvider<IEventLog> eventLogProvider;

    @Autowired
    ScheduledJobLifecycleManager(
            IScheduledJobServicesFacade scheduledJobFacade,
            ApplicationManagerSystem applicationManagerSystem,
            IApplicationExternalRepositoryAvailabilityManager repositoryAvailabilityManager,
            IAppengineSupport appServiceSupport) {

        this.applicationManagerSystem = applicationManagerSystem;
        this.scheduledJobFacade = scheduledJobFacade;
        this.repositoryAvailabilityManager = repositoryAvailabilityManager;
        this.appServiceSupport = appServiceSupport;
    }

    @Activate
    @LifecycleGroup("AppEngine-Init")
    void initialize() {

        InstanceLifecycleLog.LOG.debug("The scheduled job service will be initialized.");
        // The facade is activated before any application is started, since start below calls into
        // it.
        scheduledJobFacade.activate();

        // Applications in these states are not started
        var skippedStates = Set.of(
                ApplicationStateType.CONVERSION_ERROR,
                ApplicationStateType.REGISTERED,
                ApplicationStateType.INITIALIZING,
                ApplicationStateType.INITIALIZATION_ERROR,
                ApplicationStateType.DELETING,
                ApplicationStateType.DELETE_ERROR);

        applicationManagerSystem.getSettingsRepository().getAllSettings().forEach(applicationState -> {
                // The operation receives the application id back. It returns false only when the
                // application's state is null. It returns true after a skipped state, an outdated
                // or unreadable storage, a successful start, or a logged start failure.
                repositoryAvailabilityManager.registerOperation(applicationState.getSettings().applicationId(), id -> {

                    StatefulApplicationSettings statefulApplicationSettings = applicationManagerSystem.getSettingsRepository().getStatefulSettings(id);
                    if (statefulApplicationSettings.getState() == null) {
                        return false;
                    }
                    if (skippedStates.contains(statefulApplicationSettings.getState())) {
                        return true;
                    }

                    // When the storage is outdated or its version cannot be read, the
                    // application's jobs are not started here.
                    if (!isStorageUpToDate(statefulApplicationSettings)) {
                        return true;
                    }

                    G5ApplicationId applicationId = statefulApplicationSettings.getSettings().applicationId();
                    // The catch keeps a start failure from escaping the operation, so one bad
                    // application does not stop the others and the operation still returns true.
                    try {
                        start(applicationId);
                    } catch (Exception e) {
                        String msg = "Scheduled job service initialization of application {} error:{}";
                        // The full stack trace is logged only when debug logging is enabled;
                        // otherwise only the exception message is logged.
                        if (InstanceLifecycleLog.LOG.isDebugEnabled()) {
                            InstanceLifecycleLog.LOG.warn(msg, applicationId, e);
                        } else {
                            InstanceLifecycleLog.LOG.warn(msg, applicationId, e.getMessage());
                        }
                    }

                    return true;
                });

                // Immediately asks the availability manager to attempt the operations registered
                // for this application.
                repositoryAvailabilityManager.tryToExecuteOperations(applicationState.getSettings().applicationId(), false);
        });

        InstanceLifecycleLog.LOG.debug("The scheduled job service has been initialized.");
    }

    /**
     * Returns true only when the stored job storage version equals ScheduledJobStoragesCreator's
     * actual version. Any failure while reading is logged and yields false, so start is skipped
     * rather than aborting initialization.
     */
    private boolean isStorageUpToDate(StatefulApplicationSettings statefulApplicationSettings) {

        StringDatabaseConnectionInfo jobConnectionInfo = new StringDatabaseConnectionInfo(statefulApplicationSettings
                .getSettings()
                .database()
                .scheduledJobConnectionString());

        StringDatabaseConnectionInfo applicationConnectionInfo = new StringDatabaseConnectionInfo(statefulApplicationSettings
                .getSettings()
                .database()
                .connectionString());

        int actualVersion = ScheduledJobStoragesCreator.getActualVersion();

        int version;
        try {
            // Try to get version from application database
            if (ScheduledJobStoragesCreator.hasData(dataLayer, connectionsManager, applicationConnectionInfo)) {
                // The application database takes precedence: if it holds job data, its version is
                // used and the scheduled job database is not consulted.
                version = ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, connectionsManager, applicationConnectionInfo);
            } else {
                version = ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, connectionsManager, jobConnectionInfo);
            }
        } catch (Exception e) {
            InstanceLifecycleLog.LOG.warn("Scheduled job storage version of application {} cannot be read: {}",
                    statefulApplicationSettings.getSettings().applicationId(), e.getMessage());
            return false;
        }

        // For example, an actual version of 3 with a stored version of 2 gives false, and the
        // application is left unstarted.
        return actualVersion == version;
    }

    @Deactivate
    @LifecycleGroup("AppEngine-Init")
    void shutdown() {

        InstanceLifecycleLog.LOG.debug("The scheduled job service will be shut down.");
        // Only the facade is deactivated here; this method makes no per-application stop calls.
        scheduledJobFacade.deactivate();
        InstanceLifecycleLog.LOG.debug("The scheduled job service has been shut down.");
    }

    @Override
    public void start(G5ApplicationId applicationId) {

        // The scope is opened before the facade call and closed by try-with-resources even if
        // start throws. The application's event log is fetched anew on each start.
        try (var ignored = ApplicationScope.open(applicationId)) {
            LOG.debug("Starting scheduled job service");

            scheduledJobFacade.start(applicationId, appServiceSupport, eventLogProvider.get(applicationId));

            LOG.debug("Scheduled job service was started.");
        }
    }

    @Override
    public void stop(G5ApplicationId applicationId) {

        try (var ignored = ApplicationScope.open(applicationId)) {
            LOG.debug("Stopping scheduled job service");

            scheduledJobFacade.stop(applicationId);

            LOG.debug("Scheduled job service for application");
        }
    }

    @Override
    public boolean isStarted(G5ApplicationId applicationId) {

        // Unlike the other operations, this query opens no application scope.
        return scheduledJobFacade.isStarted(applicationId);
    }

    @Override
    public void enable(G5ApplicationId applicationId) {

        try (var ignored = ApplicationScope.open(applicationId)) {
            LOG.debug("Enabling scheduled job service");

            // Like start, this passes the engine support, but it passes no event log.
            scheduledJobFacade.enable(applicationId, appServiceSupport);

            LOG.debug("Scheduled job service for application");
        }
    }

    @Override
    public void disable(G5ApplicationId applicationId) {

        try (var ignored = ApplicationScope.open(applicationId)) {
            LOG.debug("Disabling scheduled job service");

            scheduledJobFacade.disable(applicationId);

            LOG.debug("Scheduled job service was disabled.");
        }
    }
}
