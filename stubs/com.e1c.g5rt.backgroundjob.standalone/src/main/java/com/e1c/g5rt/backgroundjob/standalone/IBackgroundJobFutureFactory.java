// Stand-in for the platform module com.e1c.g5rt.backgroundjob.standalone.
package com.e1c.g5rt.backgroundjob.standalone;

/**
 * Makes the futures of background jobs.
 */
public interface IBackgroundJobFutureFactory {
}
