/*
 * Bridges the scheduled job engine to the application runtime. It reports the runtime's scheduled
 * job metadata. It also runs a job's last-repeat error handler inside a freshly built execution
 * context. That context is assembled from the application's stored settings, a connection context
 * on its main database, the built-in system principal and the caller's operation context id.
 * Settings are looked up on every handler call, so a call for an application with no stored
 * settings fails with IllegalStateException before the handler runs.
 */
package com.e1c.g5rt.server.service.scheduledjob.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.runtime.core.context.rapi.ExecutionContext;
import com.e1c.g5.runtime.core.context.rapi.InterruptHandler;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.application.server.rapi.ApplicationRuntime;
import com.e1c.g5rt.appengine.core.scheduledjob.cspi.IAppengineSupport;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobMetadata;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.BuiltinPrincipals;
import com.e1c.g5rt.eventlog.clientapi.OperationContextId;
import com.e1c.g5rt.server.appengine.context.ContextFactory;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;

import java.time.Instant;
import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ScheduledJobLifecycleManager takes an IAppengineSupport and passes it to the facade on start and
 * enable.
 */
@Component("ScheduledJob.AppengineSupport")
public final class ScheduledJobAppengineSupport implements IAppengineSupport {

    private static final Logger LOG = LoggerFactory.getLogger(ScheduledJobAppengineSupport.class);

    private final ApplicationRuntime runtime;
    private final ApplicationManagerSystem applicationManagerSystem;
    private final ContextFactory contextFactory;

    @Autowired
    public ScheduledJobAppengineSupport(
            ApplicationRuntime runtime,
            ApplicationManagerSystem applicationManagerSystem,
            ContextFactory contextFactory) {

        this.runtime = runtime;
        this.applicationManagerSystem = applicationManagerSystem;
        this.contextFactory = contextFactory;
    }

    @Override
    public Set<ScheduledJobMetadata> getJobs() {
        // Delegates straight to the runtime; the set is whatever the runtime returns, with no
        // per-application filtering.
        return runtime.scheduledJobs().getJobs();
    }

    @Override
    public void invokeLastRepeatErrorHandler(
            G5ApplicationId applicationId,
            String name,
            String handlerName,
            ScheduledJobResult jobResult,
            OperationContextId operationContextId) {

        LOG.trace("callLastRepeatErrorHandler {} with handler \"{}\" for job with result {}", applicationId, handlerName, jobResult);

        // Thread.currentThread() is evaluated here, so the handler always interrupts the thread
        // that called this method, even if the interrupt is requested from another thread.
        InterruptHandler interruptHandler = Thread.currentThread()::interrupt;

        // The application name passed on comes from the context factory, not from the stored
        // settings of applicationId.
        ExecutionContext context = buildJobContext(applicationId, contextFactory.getApplicationName(), interruptHandler, operationContextId);

        runtime.scheduledJobs().callLastRepeatErrorHandler(context, handlerName, jobResult);
    }

    /**
     * Builds a system-principal execution context for one application; it throws
     * IllegalStateException through getApplicationSettings when the application's settings are
     * missing.
     */
    @Nonnull
    private ExecutionContext buildJobContext(
            G5ApplicationId applicationId,
            String applicationName,
            InterruptHandler interruptHandler,
            OperationContextId operationContextId) {

        var applicationSettings = getApplicationSettings(applicationId);

        // The connection context is keyed by the serialized application id and uses the main
        // database connection string, not the scheduled job connection string that
        // ScheduledJobConfiguration uses.
        var connection = contextFactory.createConnectionContext(
                applicationSettings.applicationId().serializeToString(),
                applicationSettings.database().connectionString());

        var applicationContext = contextFactory.createApplicationContext(applicationSettings.applicationId());
        // The start time is taken when the context is built, that is, just before the handler is
        // called.
        var startTime = Instant.now();


        // Time zone, locale and development mode come from the stored settings, while the
        // principal is always the built-in system principal.
        return contextFactory.createExecutionContext(
                applicationContext,
                applicationName,
                startTime,
                connection,
                BuiltinPrincipals.system(),
                operationContextId,
                applicationSettings.timeZone(),
                applicationSettings.defaultLocale(),
                Collections.emptyList(),
                applicationSettings.isDevelopmentMode(),
                interruptHandler);
    }

    /**
     * Throws IllegalStateException naming the id when the repository has no settings for it;
     * ScheduledJobConfiguration performs the same lookup.
     */
    @Nonnull
    private ApplicationSettings getApplicationSettings(G5ApplicationId applicationId) {
        return applicationManagerSystem.getSettingsRepository()
                .findSettings(applicationId)
                .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));
    }
}
