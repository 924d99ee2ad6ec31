// Stand-in for the platform module application.runtime.server.rapi.
package com.e1c.g5rt.appengine.application.server.rapi;

import com.e1c.g5.runtime.core.context.rapi.ExecutionContext;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobMetadata;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobResult;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application runtime: it holds the scheduled jobs that the host declared and records each
 * error handler call it is given.
 */
public class ApplicationRuntime {

    private final ScheduledJobs scheduledJobs = new ScheduledJobs();

    public ScheduledJobs scheduledJobs() {
        return scheduledJobs;
    }

    /**
     * The scheduled jobs of the runtime.
     */
    public static final class ScheduledJobs {

        private final Set<ScheduledJobMetadata> jobs = ConcurrentHashMap.newKeySet();
        private final List<HandlerCall> handlerCalls = new CopyOnWriteArrayList<>();

        public Set<ScheduledJobMetadata> getJobs() {
            return jobs;
        }

        public void callLastRepeatErrorHandler(ExecutionContext context, String handlerName, ScheduledJobResult result) {
            handlerCalls.add(new HandlerCall(context, handlerName, result));
        }

        public List<HandlerCall> handlerCalls() {
            return handlerCalls;
        }
    }

    /**
     * One call of an error handler.
     */
    public record HandlerCall(ExecutionContext context, String handlerName, ScheduledJobResult result) {
    }
}
