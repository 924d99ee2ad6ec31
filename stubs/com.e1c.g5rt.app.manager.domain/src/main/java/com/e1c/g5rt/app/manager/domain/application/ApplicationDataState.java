// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.application;

/**
 * The state of the data a service keeps for an application.
 */
public enum ApplicationDataState {
    LOADING_ERROR,
    NEEDS_CONVERSION,
    UNKNOWN,
    UNSUPPORTED_FORMAT,
    UP_TO_DATE
}
