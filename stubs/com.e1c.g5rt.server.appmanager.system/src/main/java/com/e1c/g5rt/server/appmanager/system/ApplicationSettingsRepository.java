// Stand-in for the platform module com.e1c.g5rt.server.appmanager.system.
package com.e1c.g5rt.server.appmanager.system;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.domain.application.read.StatefulApplicationSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings and states of the applications registered on the server.
 */
public class ApplicationSettingsRepository {

    private final Map<G5ApplicationId, StatefulApplicationSettings> applications = new ConcurrentHashMap<>();

    public void register(ApplicationSettings settings, ApplicationStateType state) {
        applications.put(settings.applicationId(), new StatefulApplicationSettings(settings, state));
    }

    public Optional<ApplicationSettings> findSettings(G5ApplicationId applicationId) {
        return Optional.ofNullable(applications.get(applicationId)).map(StatefulApplicationSettings::getSettings);
    }

    public Collection<StatefulApplicationSettings> getAllSettings() {
        return applications.values();
    }

    public StatefulApplicationSettings getStatefulSettings(G5ApplicationId applicationId) {
        return applications.get(applicationId);
    }
}
