// Stand-in for the platform module com.e1c.g5rt.appengine.core.scheduledjob.cspi.
package com.e1c.g5rt.appengine.core.scheduledjob.cspi;

import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobMetadata;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.eventlog.clientapi.OperationContextId;

import java.util.Set;

/**
 * What the scheduler engine asks of the application runtime.
 */
public interface IAppengineSupport {

    Set<ScheduledJobMetadata> getJobs();

    void invokeLastRepeatErrorHandler(
            G5ApplicationId applicationId,
            String name,
            String handlerName,
            ScheduledJobResult jobResult,
            OperationContextId operationContextId);
}
