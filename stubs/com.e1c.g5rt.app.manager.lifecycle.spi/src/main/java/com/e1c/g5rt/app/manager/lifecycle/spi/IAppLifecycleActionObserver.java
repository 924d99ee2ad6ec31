// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

/**
 * Told how a lifecycle action went.
 */
public interface IAppLifecycleActionObserver {

    void completed();

    void noActionNecessary();

    void failed(LifecycleActionException exception);
}
