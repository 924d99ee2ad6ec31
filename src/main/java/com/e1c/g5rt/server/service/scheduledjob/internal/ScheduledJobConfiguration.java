/*
 * Spring configuration that builds the standalone scheduled job facade and a standalone background
 * job future factory. The facade receives two per-application providers. One turns an
 * application's stored settings into connection info for its scheduled job database. The other
 * maps an application id to its jobs directory under the instance data directory, using
 * ScheduledJobPaths. Both providers resolve on each get call, so settings are read only when the
 * facade asks about a particular application.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal;

import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.core.backgroundjob.espi.IBackgroundJobService;
import com.e1c.g5rt.appengine.core.lock.espi.ILockManager;
import com.e1c.g5rt.appengine.core.runtime.espi.IAppServiceProvider;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.backgroundjob.standalone.IBackgroundJobFutureFactory;
import com.e1c.g5rt.backgroundjob.standalone.StandaloneBackgroundJobFutureFactory;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionInfo;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.scheduledjob.standalone.IScheduledJobServicesFacade;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobServicesFacade;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;
import com.e1c.g5rt.server.service.scheduledjob.ScheduledJobPaths;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.nio.file.Path;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration("ScheduledJob.ScheduledJobConfiguration")
class ScheduledJobConfiguration {

    /**
     * Spring supplies the parameters from other beans; the returned facade is the one
     * ScheduledJobLifecycleManager activates and drives.
     */
    @Bean("ScheduledJob.ScheduledJobServicesFacade")
    IScheduledJobServicesFacade createScheduledJobServicesFacade(
            IG5DataLayer dataLayer,
            ApplicationManagerSystem applicationManagerSystem,
            IDatabaseConnectionsManager connectionManager,
            IBackgroundJobService backgroundJobService,
            IAppServiceProvider<ILockManager> lockManagerProvider,
            ITimeService timeService,
            IInstance instance) {

        // Each get reads the application's settings afresh, so a changed scheduled job connection
        // string is seen on the next call; an unknown application makes get throw
        // IllegalStateException.
        IAppServiceProvider<IDatabaseConnectionInfo> dbConnectionInfoProvider = new IAppServiceProvider<IDatabaseConnectionInfo>() {

            @Override
            public IDatabaseConnectionInfo get(G5ApplicationId applicationId) {
                return getDatabaseConnectionInfo(applicationId);
            }

            public IDatabaseConnectionInfo getDatabaseConnectionInfo(G5ApplicationId applicationId) {

                ApplicationSettings applicationSettings = getApplicationSettings(applicationManagerSystem, applicationId);
                var connectionString = applicationSettings.database().scheduledJobConnectionString();
                return new StringDatabaseConnectionInfo(connectionString);
            }
        };

        // Read once when the bean is created and captured by the path provider. For example, with
        // data directory D, an application maps to D/jobs/<hex of the id's bytes>.
        Path dataDirectory = instance.getDataDirectory();
        IAppServiceProvider<Path> applicationJobsPathProvider = new IAppServiceProvider<Path>() {

            @Override
            public Path get(G5ApplicationId applicationId) {
                return getJobsPath(applicationId);
            }

            public Path getJobsPath(G5ApplicationId applicationId) {
                return ScheduledJobPaths.resolveJobsPath(applicationId, dataDirectory);
            }
        };

        // The same connection info provider fills both of the facade's first two provider
        // arguments, so both resolve to the application's scheduled job connection string.
        return new ScheduledJobServicesFacade(
                dataLayer,
                dbConnectionInfoProvider,
                dbConnectionInfoProvider,
                connectionManager,
                backgroundJobService,
                lockManagerProvider,
                timeService,
                applicationJobsPathProvider);
    }

    /**
     * Has no dependencies and returns a new standalone factory; as a singleton bean it is created
     * once.
     */
    @Bean("ScheduledJob.BackgroundJobFutureFactory")
    IBackgroundJobFutureFactory createBackgroundJobFutureFactory() {

        return new StandaloneBackgroundJobFutureFactory();
    }

    /**
     * This is static so the anonymous provider above can call it with the captured application manager system.
     */
    static ApplicationSettings getApplicationSettings(
            ApplicationManagerSystem applicationManagerSystem,
            G5ApplicationId applicationId) {

        // Throws IllegalStateException carrying the application id when the settings repository
        // has no entry for it.
        return applicationManagerSystem.getSettingsRepository()
                .findSettings(applicationId)
                .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));
    }
}
