/*
 * Controls scheduled job processing per application: start, stop, query the started state, and
 * enable or disable it, each keyed by application id.
 */
package com.e1c.g5rt.server.service.scheduledjob;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

public interface ScheduledJobLifecycle {

    void start(G5ApplicationId applicationId);

    void stop(G5ApplicationId applicationId);

    boolean isStarted(G5ApplicationId applicationId);

    void enable(G5ApplicationId applicationId);

    void disable(G5ApplicationId applicationId);
}
