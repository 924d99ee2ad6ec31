// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.application.read;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;

/**
 * The settings of an application together with its state.
 */
public final class StatefulApplicationSettings {

    private final ApplicationSettings settings;
    private final ApplicationStateType state;

    public StatefulApplicationSettings(ApplicationSettings settings, ApplicationStateType state) {
        this.settings = settings;
        this.state = state;
    }

    public ApplicationSettings getSettings() {
        return settings;
    }

    public ApplicationStateType getState() {
        return state;
    }
}
