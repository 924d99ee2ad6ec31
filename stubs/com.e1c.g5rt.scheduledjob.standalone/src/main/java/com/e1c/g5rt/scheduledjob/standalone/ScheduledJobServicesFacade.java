// Stand-in for the platform's scheduler engine, module com.e1c.g5rt.scheduledjob.standalone.
package com.e1c.g5rt.scheduledjob.standalone;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.appengine.core.backgroundjob.espi.IBackgroundJobService;
import com.e1c.g5rt.appengine.core.lock.espi.ILockManager;
import com.e1c.g5rt.appengine.core.runtime.espi.IAppServiceProvider;
import com.e1c.g5rt.appengine.core.scheduledjob.cspi.IAppengineSupport;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionInfo;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.eventlog.clientapi.IEventLog;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, for each application, whether its service is started and whether its job processing is
 * enabled; it runs no jobs.
 */
public class ScheduledJobServicesFacade implements IScheduledJobServicesFacade {

    private final IG5DataLayer dataLayer;
    private final IAppServiceProvider<IDatabaseConnectionInfo> jobsConnectionInfoProvider;
    private final IDatabaseConnectionsManager connectionsManager;
    private final IAppServiceProvider<Path> jobsPathProvider;

    /** The started applications, each with whether its job processing is enabled. */
    private final Map<G5ApplicationId, Boolean> started = new ConcurrentHashMap<>();
    private volatile boolean active;

    public ScheduledJobServicesFacade(
            IG5DataLayer dataLayer,
            IAppServiceProvider<IDatabaseConnectionInfo> applicationConnectionInfoProvider,
            IAppServiceProvider<IDatabaseConnectionInfo> jobsConnectionInfoProvider,
            IDatabaseConnectionsManager connectionsManager,
            IBackgroundJobService backgroundJobService,
            IAppServiceProvider<ILockManager> lockManagerProvider,
            ITimeService timeService,
            IAppServiceProvider<Path> jobsPathProvider) {

        this.dataLayer = dataLayer;
        this.jobsConnectionInfoProvider = jobsConnectionInfoProvider;
        this.connectionsManager = connectionsManager;
        this.jobsPathProvider = jobsPathProvider;
    }

    @Override
    public void activate() {
        active = true;
    }

    @Override
    public void deactivate() {
        active = false;
        started.clear();
    }

    @Override
    public void start(G5ApplicationId applicationId, IAppengineSupport appengineSupport, IEventLog eventLog) {
        if (!active) {
            throw new ScheduledJobServiceException("The scheduled-job service is not active");
        }
        ScheduledJobStoragesCreator.getCurrentVersion(dataLayer, connectionsManager,
                jobsConnectionInfoProvider.get(applicationId));
        try {
            Files.createDirectories(jobsPathProvider.get(applicationId));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started.putIfAbsent(applicationId, false);
    }

    @Override
    public void stop(G5ApplicationId applicationId) {
        started.remove(applicationId);
    }

    @Override
    public boolean isStarted(G5ApplicationId applicationId) {
        return started.containsKey(applicationId);
    }

    /**
     * Whether job processing is enabled for the application.
     */
    public boolean isEnabled(G5ApplicationId applicationId) {
        return started.getOrDefault(applicationId, false);
    }

    @Override
    public void enable(G5ApplicationId applicationId, IAppengineSupport appengineSupport) {
        if (started.replace(applicationId, true) == null) {
            throw new ScheduledJobServiceException("The scheduled-job service is not started for " + applicationId);
        }
    }

    @Override
    public void disable(G5ApplicationId applicationId) {
        started.replace(applicationId, false);
    }
}
