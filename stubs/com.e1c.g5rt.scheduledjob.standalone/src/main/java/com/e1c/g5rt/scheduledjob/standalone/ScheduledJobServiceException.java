// Stand-in for the platform's scheduler engine, module com.e1c.g5rt.scheduledjob.standalone.
package com.e1c.g5rt.scheduledjob.standalone;

/**
 * A failure of the scheduled-job service.
 */
public class ScheduledJobServiceException extends RuntimeException {

    public ScheduledJobServiceException(String message) {
        super(message);
    }
}
