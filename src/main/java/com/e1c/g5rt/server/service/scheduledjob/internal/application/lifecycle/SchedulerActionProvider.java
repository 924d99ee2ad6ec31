/*
 * Gives the application lifecycle manager the scheduler-service actions: initialize, start, stop,
 * fast stop, convert, delete and update. Each action is an anonymous object that names its
 * component and dependencies and reports its result through the observer it is given. Initialize
 * creates the scheduled-job storages (and, for file databases, the database itself) and then
 * starts the service. Start enables job processing only when autostart is on, and stop disables
 * it. Delete stops the service and drops a file database. Convert migrates storage from the stored
 * version to the supported one, reading the stored version from either the main or the
 * scheduled-job database.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal.application.lifecycle;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.database.DatabaseType;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionPreconditionsObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleActionException;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleComponent;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionInfo;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobStoragesCreator;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;
import com.e1c.g5rt.server.service.scheduledjob.ScheduledJobLifecycle;
import static com.e1c.g5rt.server.service.scheduledjob.internal.IMessageList.Messages;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Lifecycle action provider adapter to manage scheduler service lifecycle at application level.
 */
@Component(SchedulerActionProvider.SCHEDULER_ACTION_PROVIDER_NAME)
public class SchedulerActionProvider implements IAppLifecycleActionProvider {

    static final String SCHEDULER_ACTION_PROVIDER_NAME = "schedulerActionProvider";

    /**
     * Reference to database manager.
     */
    @Autowired
    private IDatabaseConnectionsManager databaseConnectionsManager;

    /**
     * Reference to job service.
     */
    @Autowired
    private ScheduledJobLifecycle scheduledJobService;

    /**
     * Source of application settings; actions look settings up when they run instead of caching
     * them.
     */
    @Autowired
    private ApplicationManagerSystem applicationManagerSystem;

    @Autowired
    private IG5DataLayer dataLayer;

    /**
     * Used only when passed to the storage conversion.
     */
    @Autowired
    ITimeService timeService;

    @Override
    @Nonnull
    public IInitializationAction initialize() {
        return new IInitializationAction() {

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            @Nonnull
            public Collection<LifecycleComponent> getDependencies() {
                // Declares the local project storage service as its single dependency, the same
                // one the convert action declares.
                return Set.of(LifecycleComponent.LOCAL_PROJECT_STORAGE_SERVICE);
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                ApplicationSettings appSettings =
                        applicationManagerSystem.applicationRegistry().findSettings(applicationId).orElse(null);
                // Missing settings are reported to the observer as a failure rather than thrown.
                if (appSettings == null) {
                    String errorMessage = Messages.failedToInitializeStorage(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage));
                    return;
                }
                StringDatabaseConnectionInfo connectionInfo =
                        new StringDatabaseConnectionInfo(appSettings.database().scheduledJobConnectionString());

                // Only file databases get a database created here; for other types the storages
                // are created directly under the scheduled-job connection.
                if (appSettings.database().databaseType() == DatabaseType.FILE) {
                    databaseConnectionsManager.createDatabase(connectionInfo);
                    StringDatabaseConnectionInfo appConnectionInfo =
                            new StringDatabaseConnectionInfo(appSettings.database().connectionString());
                    // This marks the main database from connectionString(), not the scheduled-job
                    // one. The convert action and ScheduledJobStorageStateReader call hasData on
                    // this same connection string to decide which database holds the stored version.
                    ScheduledJobStoragesCreator.markNoData(dataLayer, appConnectionInfo);
                }
                // This call and the steps above it run outside the try, so a failure while
                // creating the database or storages is thrown to the caller instead of reaching
                // observer.failed.
                ScheduledJobStoragesCreator.createStorages(dataLayer, connectionInfo);
                try {
                    scheduledJobService.start(applicationId);
                    observer.completed();
                } catch (Exception e) {
                    String errorMessage = Messages.failedToInitializeService(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage, e));
                }
            }

            @Override
            public void rollback(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                // Rollback stops the service and always reports completion, without checking
                // whether perform got as far as starting it.
                scheduledJobService.stop(applicationId);
                observer.completed();
            }
        };
    }

    @Override
    @Nonnull
    public IStartAction start() {
        return new IStartAction() {

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            @Nonnull
            public Collection<LifecycleComponent> getDependencies() {
                // Start declares the application engine and the background service as
                // dependencies.
                return Set.of(LifecycleComponent.APPENGINE, LifecycleComponent.BACKGROUND_SERVICE);
            }

            @Override
            public void checkPreconditions(G5ApplicationId applicationId,
                    IAppLifecycleActionPreconditionsObserver observer) {
                // Unlike perform, a missing application here throws IllegalStateException from
                // applicationNotFoundException instead of notifying the observer.
                boolean shouldStart = applicationManagerSystem.applicationRegistry()
                        .findSettings(applicationId)
                        .orElseThrow(applicationNotFoundException(applicationId))
                        .autostartingScheduledJobsEnabled();
                if (shouldStart) {
                    observer.preconditionsMet();
                } else {
                    observer.noActionNecessary();
                }
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                ApplicationSettings appSettings =
                        applicationManagerSystem.applicationRegistry().findSettings(applicationId).orElse(null);
                if (appSettings == null) {
                    String errorMessage = Messages.failedApplicationNotFound(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage));
                    return;
                }
                // The autostart flag is read again from fresh settings, so a flag switched off
                // since the precondition check yields noActionNecessary.
                if (appSettings.autostartingScheduledJobsEnabled()) {
                    try {
                        // Enabling uses the id held in the settings rather than the id passed in.
                        scheduledJobService.enable(appSettings.applicationId());
                        observer.completed();
                    } catch (Exception e) {
                        String errorMessage = Messages.failedToEnableJobsProcessing(applicationId.toString());
                        observer.failed(new LifecycleActionException(() -> errorMessage, e));
                    }
                } else {
                    observer.noActionNecessary();
                }
            }

            @Override
            public void rollback(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                // Rollback reverses enable by disabling job processing, and always reports
                // completion.
                scheduledJobService.disable(applicationId);
                observer.completed();
            }
        };
    }

    @Override
    @Nonnull
    public IStopAction stop() {
        return new IStopAction() {

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            @Nonnull
            public Collection<LifecycleComponent> getDependencies() {
                return List.of(LifecycleComponent.BACKGROUND_SERVICE);
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                try {
                    // Stopping only disables job processing; scheduledJobService.stop is called
                    // only by the delete action and by initialize rollback.
                    scheduledJobService.disable(applicationId);
                    observer.completed();
                } catch (Exception e) {
                    String errorMessage = Messages.failedToStopService(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage, e));
                }
            }
        };
    }

    @Override
    @Nonnull
    public IStopFastAction stopFast() {
        // One stop action is built per stopFast call; preconditions and perform are forwarded to
        // it, while component and dependencies are repeated here.
        IStopAction delegate = stop();
        return new IStopFastAction() {

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            @Nonnull
            public Collection<LifecycleComponent> getDependencies() {
                return List.of(LifecycleComponent.BACKGROUND_SERVICE);
            }

            @Override
            public void checkPreconditions(G5ApplicationId applicationId,
                    IAppLifecycleActionPreconditionsObserver observer) {
                delegate.checkPreconditions(applicationId, observer);
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                delegate.perform(applicationId, observer);
            }
        };
    }

    @Override
    @Nonnull
    public IConvertAction convert() {
        return new IConvertAction() {
            // These fields are filled by readVersions and shared between checkPreconditions and
            // perform of the same action instance; perform reads them again, so it does not depend
            // on an earlier precondition check.
            private int fStartVersion;
            private int fEndVersion;
            private IDatabaseConnectionInfo sjConnectionInfo;
            private IDatabaseConnectionInfo appConnectionInfo;

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            @Nonnull
            public Collection<LifecycleComponent> getDependencies() {
                return Set.of(LifecycleComponent.LOCAL_PROJECT_STORAGE_SERVICE);
            }

            // The end version is the supported one. The start version comes from the main database
            // when hasData reports scheduled-job data there, and otherwise from the scheduled-job
            // database. Both connection infos are kept because convert receives both. Missing
            // settings throw IllegalStateException through connectionInfo.
            private void readVersions(G5ApplicationId applicationId) {
                fEndVersion = ScheduledJobStoragesCreator.getActualVersion();
                sjConnectionInfo =
                        connectionInfo(applicationId, ApplicationDatabaseSettings::scheduledJobConnectionString);
                appConnectionInfo = connectionInfo(applicationId, ApplicationDatabaseSettings::connectionString);
                if (ScheduledJobStoragesCreator.hasData(dataLayer, databaseConnectionsManager, appConnectionInfo)) {
                    fStartVersion = ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, databaseConnectionsManager,
                            appConnectionInfo);
                } else {
                    fStartVersion = ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, databaseConnectionsManager,
                            sjConnectionInfo);
                }
            }

            @Override
            public void checkPreconditions(G5ApplicationId applicationId,
                    IAppLifecycleActionPreconditionsObserver observer) {
                readVersions(applicationId);

                // Example: supported 3 and stored 3 need no action; stored 4 fails the
                // preconditions because the storage is newer than supported; stored 2 meets them.
                if (fEndVersion == fStartVersion) {
                    observer.noActionNecessary();
                } else if (fEndVersion < fStartVersion) {
                    String errorMessage = Messages.failedToConvertStorage(applicationId.toString());
                    observer.preconditionsFailed(new LifecycleActionException(() -> errorMessage));
                } else {
                    observer.preconditionsMet();
                }
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                // Versions are read again before acting. This call sits before the try, so an
                // exception while reading them propagates to the caller rather than going to
                // observer.failed.
                readVersions(applicationId);
                try {
                    if (fEndVersion == fStartVersion) {
                        observer.noActionNecessary();
                        return;
                    }

                    // The newer-than-supported case is checked again here because perform re-reads
                    // the versions and cannot rely on the earlier precondition result.
                    if (fEndVersion < fStartVersion) {
                        Supplier<String> errorMessage = () -> Messages.failedToConvertStorage(applicationId.toString());
                        observer.failed(new LifecycleActionException(errorMessage));
                        return;
                    }

                    // Migrates from the start version to the end version, for example from 2 to 3,
                    // with both the main and the scheduled-job connections available to the
                    // converter.
                    ScheduledJobStoragesCreator.convert(applicationId, dataLayer, databaseConnectionsManager, appConnectionInfo,
                                                        sjConnectionInfo, fStartVersion, fEndVersion, timeService);

                    observer.completed();
                } catch (Exception e) {
                    String errorMessage = Messages.failedToConvertStorage(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage, e));
                }
            }
        };
    }

    /**
     * Builds a connection info from the database setting chosen by fromApp, for example the main
     * or the scheduled-job connection string; throws IllegalStateException when the application
     * has no settings.
     */
    private IDatabaseConnectionInfo connectionInfo(G5ApplicationId applicationId,
            Function<ApplicationDatabaseSettings, String> fromApp) {
        return applicationManagerSystem.applicationRegistry()
                .findSettings(applicationId)
                .map(appSettings -> new StringDatabaseConnectionInfo(fromApp.apply(appSettings.database())))
                .orElseThrow(applicationNotFoundException(applicationId));
    }

    @Override
    @Nonnull
    public IDeleteAction delete() {
        return new IDeleteAction() {

            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                try {
                    // The service is stopped before the settings lookup, so it is stopped even
                    // when the settings are missing and the delete is reported as failed.
                    scheduledJobService.stop(applicationId);
                    ApplicationSettings appSettings =
                            applicationManagerSystem.applicationRegistry().findSettings(applicationId).orElse(null);
                    if (appSettings == null) {
                        String errorMessage = Messages.failedToDeleteStorage(applicationId.toString());
                        observer.failed(new LifecycleActionException(() -> errorMessage));
                        return;
                    }
                    // Only a file database is dropped; for other database types nothing is removed
                    // here.
                    if (appSettings.database().databaseType() == DatabaseType.FILE) {
                        StringDatabaseConnectionInfo connectionInfo =
                                new StringDatabaseConnectionInfo(appSettings.database().scheduledJobConnectionString());
                        databaseConnectionsManager.dropDatabase(connectionInfo);
                    }
                    observer.completed();
                } catch (Exception e) {
                    String errorMessage = Messages.failedToDeleteStorage(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage, e));
                }
            }
        };
    }

    @Override
    @Nonnull
    public IUpdateAction update() {
        return new IUpdateAction() {
            @Override
            @Nonnull
            public LifecycleComponent getComponent() {
                return LifecycleComponent.SCHEDULER_SERVICE;
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                ApplicationSettings appSettings =
                        applicationManagerSystem.applicationRegistry().findSettings(applicationId).orElse(null);
                if (appSettings == null) {
                    String errorMessage = Messages.failedApplicationNotFound(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage));
                    return;
                }

                try {
                    // Update restarts the service using the id from the settings; a failure is
                    // reported with the update-storage message.
                    scheduledJobService.start(appSettings.applicationId());
                    observer.completed();
                } catch (Exception e) {
                    String errorMessage = Messages.failedToUpdateStorage(applicationId.toString());
                    observer.failed(new LifecycleActionException(() -> errorMessage, e));
                }
            }
        };
    }

    /**
     * Returned as a Supplier so the exception is created only when the Optional is empty.
     */
    private Supplier<IllegalStateException> applicationNotFoundException(G5ApplicationId applicationId) {
        return () -> new IllegalStateException("Cannot find application " + applicationId + " settings");
    }
}
