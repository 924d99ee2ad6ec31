// Stand-in for the platform module com.e1c.g5rt.appengine.core.backgroundjob.espi.
package com.e1c.g5rt.appengine.core.backgroundjob.espi;

/**
 * Runs the background jobs of applications.
 */
public interface IBackgroundJobService {
}
