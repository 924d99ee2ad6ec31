// Stand-in for the platform module com.e1c.g5rt.appengine.core.scheduledjob.espi.
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * How a run of a scheduled job ended.
 */
public record ScheduledJobResult(String error) {
}
