// Stand-in for the platform module com.e1c.g5rt.server.appengine.context.
package com.e1c.g5rt.server.appengine.context;

import com.e1c.g5.runtime.core.context.rapi.ExecutionContext;
import com.e1c.g5.runtime.core.context.rapi.ExecutionContext.ApplicationContext;
import com.e1c.g5.runtime.core.context.rapi.ExecutionContext.ConnectionContext;
import com.e1c.g5.runtime.core.context.rapi.InterruptHandler;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.eventlog.clientapi.OperationContextId;

import java.security.Principal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

/**
 * Builds the contexts that application code runs in.
 */
public class ContextFactory {

    private final String applicationName;

    public ContextFactory(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public ConnectionContext createConnectionContext(String applicationId, String connectionString) {
        return new ConnectionContext(applicationId, connectionString);
    }

    public ApplicationContext createApplicationContext(G5ApplicationId applicationId) {
        return new ApplicationContext(applicationId);
    }

    public ExecutionContext createExecutionContext(
            ApplicationContext application,
            String applicationName,
            Instant startTime,
            ConnectionContext connection,
            Principal principal,
            OperationContextId operationContextId,
            ZoneId timeZone,
            Locale locale,
            List<?> parameters,
            boolean developmentMode,
            InterruptHandler interruptHandler) {

        return new ExecutionContext(application, applicationName, startTime, connection, principal, operationContextId,
                timeZone, locale, parameters, developmentMode, interruptHandler);
    }
}
