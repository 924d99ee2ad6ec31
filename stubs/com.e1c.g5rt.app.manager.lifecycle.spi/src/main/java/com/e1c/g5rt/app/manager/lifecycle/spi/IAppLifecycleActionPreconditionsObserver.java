// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

/**
 * Told whether a lifecycle action may be performed.
 */
public interface IAppLifecycleActionPreconditionsObserver {

    void preconditionsMet();

    void noActionNecessary();

    void preconditionsFailed(LifecycleActionException exception);
}
