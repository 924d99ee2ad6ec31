// Stand-in for the platform module com.e1c.g5rt.appengine.core.scheduledjob.espi.
package com.e1c.g5rt.appengine.core.scheduledjob.espi;

/**
 * A scheduled job that an application declares.
 */
public record ScheduledJobMetadata(String name) {
}
