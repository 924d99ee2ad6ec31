// Stand-in for the platform module com.e1c.g5rt.appengine.core.lock.espi.
package com.e1c.g5rt.appengine.core.lock.espi;

/**
 * The lock manager of an application.
 */
public interface ILockManager {
}
