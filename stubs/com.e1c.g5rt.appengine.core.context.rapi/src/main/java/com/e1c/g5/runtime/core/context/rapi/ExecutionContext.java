// Stand-in for the platform module com.e1c.g5rt.appengine.core.context.rapi.
package com.e1c.g5.runtime.core.context.rapi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.eventlog.clientapi.OperationContextId;

import java.security.Principal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

/**
 * What application code runs in: the application, its connection, the user and the session's
 * settings.
 */
public record ExecutionContext(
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

    /**
     * The application that code runs for.
     */
    public record ApplicationContext(G5ApplicationId applicationId) {
    }

    /**
     * The database connection that code runs on.
     */
    public record ConnectionContext(String applicationId, String connectionString) {
    }
}
