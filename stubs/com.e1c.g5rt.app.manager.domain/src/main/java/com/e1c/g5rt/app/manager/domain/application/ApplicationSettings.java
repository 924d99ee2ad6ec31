// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.time.ZoneId;
import java.util.Locale;

/**
 * The settings of an application registered on the server.
 */
public record ApplicationSettings(
        G5ApplicationId applicationId,
        ApplicationDatabaseSettings database,
        ZoneId timeZone,
        Locale defaultLocale,
        boolean isDevelopmentMode,
        boolean autostartingScheduledJobsEnabled) {
}
