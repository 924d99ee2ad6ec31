// Stand-in for the platform's scheduler engine, module com.e1c.g5rt.scheduledjob.standalone.
package com.e1c.g5rt.scheduledjob.standalone;

import com.e1c.g5rt.appengine.core.scheduledjob.cspi.IAppengineSupport;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.eventlog.clientapi.IEventLog;

/**
 * The scheduler engine: it runs the scheduled jobs of the applications it was started for.
 */
public interface IScheduledJobServicesFacade {

    void activate();

    void deactivate();

    void start(G5ApplicationId applicationId, IAppengineSupport appengineSupport, IEventLog eventLog);

    void stop(G5ApplicationId applicationId);

    boolean isStarted(G5ApplicationId applicationId);

    void enable(G5ApplicationId applicationId, IAppengineSupport appengineSupport);

    void disable(G5ApplicationId applicationId);
}
