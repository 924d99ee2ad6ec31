// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

/**
 * The components that take part in the lifecycle actions of an application.
 */
public enum LifecycleComponent {
    LOCAL_PROJECT_STORAGE_SERVICE,
    APPENGINE,
    BACKGROUND_SERVICE,
    SCHEDULER_SERVICE
}
