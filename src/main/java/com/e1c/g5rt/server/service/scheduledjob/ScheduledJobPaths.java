package com.e1c.g5rt.server.service.scheduledjob;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.nio.file.Path;

public final class ScheduledJobPaths {

    public static final String DIRECTORY_NAME = "jobs";

    /**
     * Build path in the data directory for storing the application's scheduled jobs information.
     *
     * @param applicationId is a application identifier
     * @param applicationDataDirectory is a data directory
     * @return path to application scheduled jobs data directory
     */
    @Nonnull
    public static Path resolveJobsPath(
            G5ApplicationId applicationId,
            Path applicationDataDirectory) {

        // The directory name is the hex form of the id's bytes, which gives each application its
        // own folder under jobs.
        var binaryAppId = applicationId.asByteString();
        var hexAppId = binaryAppId.toHexString();

        // The result is <applicationDataDirectory>/jobs/<hex id>. The directory is only resolved
        // here, never created.
        return applicationDataDirectory.resolve(DIRECTORY_NAME).resolve(hexAppId);
    }

    /**
     * This is a static utility class and cannot be instantiated.
     */
    private ScheduledJobPaths() {
    }
}
