// Stand-in for the platform module com.e1c.g5rt.server.appmanager.system.
package com.e1c.g5rt.server.appmanager.system;

/**
 * The application manager of the server.
 */
public class ApplicationManagerSystem {

    private final ApplicationSettingsRepository settingsRepository = new ApplicationSettingsRepository();

    public ApplicationSettingsRepository getSettingsRepository() {
        return settingsRepository;
    }

    public ApplicationSettingsRepository applicationRegistry() {
        return settingsRepository;
    }
}
