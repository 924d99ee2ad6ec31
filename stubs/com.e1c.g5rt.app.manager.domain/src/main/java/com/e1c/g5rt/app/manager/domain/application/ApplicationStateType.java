// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.application;

/**
 * The state of an application in the application manager.
 */
public enum ApplicationStateType {
    REGISTERED,
    INITIALIZING,
    INITIALIZATION_ERROR,
    READY,
    CONVERSION_ERROR,
    DELETING,
    DELETE_ERROR
}
