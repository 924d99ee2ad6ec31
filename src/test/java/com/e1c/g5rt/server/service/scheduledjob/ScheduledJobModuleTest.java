/*
 * Drives the scheduled-job module end to end through ScheduledJobHost and checks both the answers
 * and the files left on disk. Each test starts a host over a temporary data directory and declares
 * its applications as strings such as "app:FILE", "on:SERVER:autostart" or
 * "REGISTERED:FILE:REGISTERED". It then sends text commands and compares the answer strings. A
 * storage version is faked by writing a scheduled-jobs.version file into a database folder.
 * Setting it to one below or above ScheduledJobStoragesCreator's actual version reaches the
 * conversion and unsupported-format cases.
 */
package com.e1c.g5rt.server.service.scheduledjob;

import static host.ScheduledJobHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobStoragesCreator;

import host.ScheduledJobHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The module's jobs, each run through the host's start as the server joins the module.
 */
class ScheduledJobModuleTest {

    /**
     * The version the module counts as current: ACTUAL - 1 gives NEEDS_CONVERSION and ACTUAL + 1
     * gives UNSUPPORTED_FORMAT, as storageStateReaderAnswers shows.
     */
    private static final int ACTUAL = ScheduledJobStoragesCreator.getActualVersion();
    /**
     * Every ApplicationStateType except READY; the first test expects activation to start none of
     * these applications.
     */
    private static final List<String> SKIPPED_STATES = List.of("CONVERSION_ERROR", "REGISTERED", "INITIALIZING",
            "INITIALIZATION_ERROR", "DELETING", "DELETE_ERROR");

    /**
     * JUnit gives each test a fresh directory, so no database, version file or jobs folder carries
     * over between tests.
     */
    @TempDir
    Path data;

    private Path database(String name) {
        return data.resolve("databases").resolve(name);
    }

    /** Leaves a scheduled-job storage of that version in the database. */
    private void store(String database, int version) throws IOException {
        // Files.writeString does not create parent folders, so the database folder must already
        // exist, for example after an initialize has made it.
        Files.writeString(database(database).resolve("scheduled-jobs.version"), Integer.toString(version));
    }

    /**
     * Looks only for the version file, so a database folder emptied of its storage counts as
     * having none.
     */
    private boolean hasStorage(String database) {
        return Files.exists(database(database).resolve("scheduled-jobs.version"));
    }

    @Test
    void activationStartsReadyApplicationsWithUpToDateStorageAndDeactivationStopsThem() throws IOException {
        // A mutable copy, since List.of cannot take the addAll below.
        var names = new ArrayList<>(List.of("ready", "legacy", "outdated"));
        names.addAll(SKIPPED_STATES);
        // A first host initializes every name and is closed, so the second host below finds each
        // storage on disk and nothing else from this run.
        try (var host = ScheduledJobHost.start(data, names.stream().map(name -> name + ":FILE").toArray(String[]::new))) {
            names.forEach(name -> assertEquals("completed", host.execute("initialize " + name)));
        }
        // A storage left in the application's own database needs conversion, as the state test at
        // its end shows, so "legacy" must not be started.
        store("legacy", ACTUAL - 1);
        store("outdated-jobs", ACTUAL - 1);
        // Each skipped application is named by its state.
        var applications = Stream.concat(Stream.of("ready:FILE", "legacy:FILE", "outdated:FILE", "unreadable:FILE"),
                SKIPPED_STATES.stream().map(state -> state + ":FILE:" + state)).toArray(String[]::new);
        ScheduledJobLifecycle lifecycle;
        var log = new ByteArrayOutputStream();
        var err = System.err;
        // Captures System.err with autoflush to read the warning for "unreadable". The finally
        // restores the stream even when an assertion fails.
        System.setErr(new PrintStream(log, true));
        try (var host = ScheduledJobHost.start(data, applications)) {
            lifecycle = host.bean(ScheduledJobLifecycle.class);
            assertTrue(lifecycle.isStarted(id("ready")));
            // subList(1, ...) skips "ready" and covers "legacy", "outdated" and every skipped
            // state; each name is passed as the assertion message.
            names.subList(1, names.size()).forEach(name -> assertFalse(lifecycle.isStarted(id(name)), name));
            // The unreadable storage is logged instead of thrown, so activation still goes on to
            // start "ready".
            assertTrue(log.toString().contains("Scheduled job storage version of application " + id("unreadable")));
        } finally {
            System.setErr(err);
        }
        // Closing the host deactivates the bean, which must stop what activation started.
        assertFalse(lifecycle.isStarted(id("ready")));
    }

    @Test
    void lifecycleStartsStopsEnablesAndDisables() {
        try (var host = ScheduledJobHost.start(data, "app:SERVER")) {
            host.execute("initialize app");
            var lifecycle = host.bean(ScheduledJobLifecycle.class);
            // Right after initialize the service is started but disabled; stop clears both flags.
            lifecycle.stop(id("app"));
            assertEquals("stopped and disabled", host.execute("started app"));
            lifecycle.start(id("app"));
            lifecycle.enable(id("app"));
            assertEquals("started and enabled", host.execute("started app"));
            lifecycle.disable(id("app"));
            assertEquals("started and disabled", host.execute("started app"));
        }
    }

    @Test
    void initializeCreatesTheStorageStartsTheServiceAndRollsBack() throws IOException {
        try (var host = ScheduledJobHost.start(data, "file:FILE", "server:SERVER")) {
            store("file", ACTUAL - 1);
            assertEquals("completed", host.execute("initialize file"));
            // Initialize moves the old storage out of the application database into the separate
            // "<name>-jobs" database.
            assertFalse(hasStorage("file"));
            assertTrue(hasStorage("file-jobs"));
            // The jobs folder is named by the id's UUID with its hyphens removed.
            assertTrue(Files.isDirectory(data.resolve("jobs").resolve(id("file").toString().replace("-", ""))));
            assertEquals("completed", host.execute("initialize server"));
            // A SERVER application gets no "-jobs" folder under the data directory.
            assertFalse(Files.exists(database("server-jobs")));
            assertEquals("UP_TO_DATE", host.execute("state server"));
            assertEquals("started and disabled", host.execute("started server"));

            assertEquals("completed", host.execute("rollback initialize server"));
            assertEquals("stopped and disabled", host.execute("started server"));
            // An application the host does not know fails through the observer with the Russian
            // message quoting its id.
            assertEquals("failed: Не удалось инициализировать хранилище запланированных заданий для приложения \""
                    + id("nobody") + "\".", host.execute("initialize nobody"));
        }
    }

    @Test
    void startEnablesJobProcessingWhenAutostartIsOnAndRollsBack() {
        try (var host = ScheduledJobHost.start(data, "on:SERVER:autostart", "off:SERVER")) {
            host.execute("initialize on");
            host.execute("initialize off");
            assertEquals("completed", host.execute("start on"));
            assertEquals("started and enabled", host.execute("started on"));
            // Without autostart, start has nothing to enable.
            assertEquals("noActionNecessary", host.execute("start off"));
            assertEquals("started and disabled", host.execute("started off"));

            assertEquals("completed", host.execute("rollback start on"));
            assertEquals("started and disabled", host.execute("started on"));
            // Unlike initialize, an unknown application gives "error:" with an
            // IllegalStateException here, not "failed:".
            assertEquals("error: java.lang.IllegalStateException: Cannot find application " + id("nobody") + " settings",
                    host.execute("start nobody"));
        }
    }

    @Test
    void stopAndStopFastDisableJobProcessing() {
        try (var host = ScheduledJobHost.start(data, "app:SERVER:autostart")) {
            host.execute("initialize app");
            host.execute("start app");
            assertEquals("completed", host.execute("stop app"));
            // Stop and stopFast only disable job processing; the service stays started.
            assertEquals("started and disabled", host.execute("started app"));
            host.execute("start app");
            assertEquals("completed", host.execute("stopFast app"));
            assertEquals("started and disabled", host.execute("started app"));
        }
    }

    @Test
    void convertBringsTheStorageToTheSupportedVersion() throws IOException {
        try (var host = ScheduledJobHost.start(data, "app:FILE")) {
            host.execute("initialize app");
            assertEquals("noActionNecessary", host.execute("convert app"));
            store("app", ACTUAL - 1);
            assertEquals("completed", host.execute("convert app"));
            // Conversion removes the storage from the application database and leaves it up to
            // date in "app-jobs".
            assertFalse(hasStorage("app"));
            assertEquals("UP_TO_DATE", host.execute("state app"));
            store("app-jobs", ACTUAL + 1);
            // A storage newer than ACTUAL fails the preconditions, so the conversion is never
            // performed.
            assertTrue(host.execute("convert app").startsWith("preconditionsFailed: "));
        }
    }

    @Test
    void updateStartsAgainAndDeleteDropsTheFileScheduledJobDatabase() {
        try (var host = ScheduledJobHost.start(data, "app:FILE")) {
            host.execute("initialize app");
            // The rollback stops the service, so update has something to start again.
            host.execute("rollback initialize app");
            assertEquals("completed", host.execute("update app"));
            assertEquals("started and disabled", host.execute("started app"));
            assertEquals("completed", host.execute("delete app"));
            assertFalse(Files.exists(database("app-jobs")));
            assertEquals("stopped and disabled", host.execute("started app"));
        }
    }

    @Test
    void storageStateReaderAnswers() throws IOException {
        try (var host = ScheduledJobHost.start(data, "app:FILE")) {
            // An unknown application reads as LOADING_ERROR, while a known one with no storage yet
            // reads as UNKNOWN.
            assertEquals("LOADING_ERROR", host.execute("state nobody"));
            assertEquals("UNKNOWN", host.execute("state app"));
            host.execute("initialize app");
            assertEquals("UP_TO_DATE", host.execute("state app"));
            store("app-jobs", ACTUAL - 1);
            assertEquals("NEEDS_CONVERSION", host.execute("state app"));
            store("app-jobs", ACTUAL + 1);
            assertEquals("UNSUPPORTED_FORMAT", host.execute("state app"));
            // The application-database storage is checked first: at ACTUAL it still gives
            // NEEDS_CONVERSION, although "app-jobs" holds ACTUAL + 1.
            store("app", ACTUAL);
            assertEquals("NEEDS_CONVERSION", host.execute("state app"));
        }
    }

    @Test
    void appengineSupportGivesTheJobsAndCallsTheErrorHandler() {
        try (var host = ScheduledJobHost.start(data, "app:FILE")) {
            host.execute("job B");
            host.execute("job A");
            // Job names come back sorted, although B was declared first.
            assertEquals("A B", host.execute("jobs"));
            // The handler context takes its connection string, zone, locale and development mode
            // from the application's settings and runs as the system principal.
            assertEquals("handler=OnError application=host principal=system connection=" + database("app")
                    + " timeZone=Europe/Moscow locale=ru developmentMode=false", host.execute("handler app B OnError"));
            assertEquals("error: java.lang.IllegalStateException: Cannot find application " + id("nobody") + " settings",
                    host.execute("handler nobody B OnError"));
        }
    }
}
