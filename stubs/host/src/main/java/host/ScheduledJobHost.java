// Stand-in for the application server (the host) that loads the scheduled-job module.
package host;

import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStateType;
import com.e1c.g5rt.app.manager.domain.database.DatabaseType;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionPreconditionsObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.IServiceDataStateReader;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleActionException;
import com.e1c.g5rt.appengine.application.server.rapi.ApplicationRuntime;
import com.e1c.g5rt.appengine.core.scheduledjob.cspi.IAppengineSupport;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobMetadata;
import com.e1c.g5rt.appengine.core.scheduledjob.espi.ScheduledJobResult;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.eventlog.clientapi.OperationContextId;
import com.e1c.g5rt.scheduledjob.standalone.ScheduledJobServicesFacade;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * Loads the scheduled-job module as the server does, and runs the application manager's and the
 * scheduler engine's calls into it, one command a line.
 */
public final class ScheduledJobHost implements AutoCloseable {

    private static final String MODULE_PACKAGE = "com.e1c.g5rt.server.service.scheduledjob";

    private final AnnotationConfigApplicationContext context;
    private final Path dataDirectory;

    private ScheduledJobHost(AnnotationConfigApplicationContext context, Path dataDirectory) {
        this.context = context;
        this.dataDirectory = dataDirectory;
    }

    /**
     * Builds the context of the host's beans and the module's, registers the applications, each
     * {@code name:TYPE[:autostart][:STATE]}, and activates the beans.
     */
    public static ScheduledJobHost start(Path dataDirectory, String... applications) {
        var context = new AnnotationConfigApplicationContext();
        context.registerBean(IInstance.class, () -> () -> dataDirectory);
        context.register(HostConfiguration.class);
        context.scan(MODULE_PACKAGE);
        context.refresh();
        var host = new ScheduledJobHost(context, dataDirectory);
        for (String application : applications) {
            host.register(application);
        }
        host.callLifecycle(Activate.class);
        return host;
    }

    /**
     * The id of the application of that name, the same in every run.
     */
    public static G5ApplicationId id(String name) {
        return new G5ApplicationId(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
    }

    public <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    /**
     * Runs one command and tells what came of it.
     */
    public String execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            return switch (words[0]) {
                case "rollback" -> {
                    var told = new Told();
                    action(words[1]).rollback(id(words[2]), told);
                    yield told.told;
                }
                case "state" -> bean(IServiceDataStateReader.class).readDataState(id(words[1])).toString();
                case "started" -> started(id(words[1]));
                case "job" -> {
                    bean(ApplicationRuntime.class).scheduledJobs().getJobs().add(new ScheduledJobMetadata(words[1]));
                    yield "declared " + words[1];
                }
                case "jobs" -> bean(IAppengineSupport.class).getJobs().stream()
                        .map(ScheduledJobMetadata::name).sorted().collect(Collectors.joining(" "));
                case "handler" -> handler(id(words[1]), words[2], words[3]);
                default -> perform(action(words[0]), id(words[1]));
            };
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    @Override
    public void close() {
        callLifecycle(Deactivate.class);
        context.close();
    }

    private void register(String application) {
        String[] parts = application.split(":");
        var type = DatabaseType.valueOf(parts[1]);
        var autostart = false;
        var state = ApplicationStateType.READY;
        for (int i = 2; i < parts.length; i++) {
            if (parts[i].equals("autostart")) {
                autostart = true;
            } else {
                state = ApplicationStateType.valueOf(parts[i]);
            }
        }
        Path database = dataDirectory.resolve("databases").resolve(parts[0]);
        bean(IDatabaseConnectionsManager.class).createDatabase(new StringDatabaseConnectionInfo(database.toString()));
        String jobsDatabase = type == DatabaseType.FILE ? database + "-jobs" : database.toString();
        bean(ApplicationManagerSystem.class).getSettingsRepository().register(new ApplicationSettings(id(parts[0]),
                new ApplicationDatabaseSettings(type, database.toString(), jobsDatabase),
                ZoneId.of("Europe/Moscow"), Locale.forLanguageTag("ru"), false, autostart), state);
    }

    private void callLifecycle(Class<? extends Annotation> annotation) {
        for (String name : context.getBeanDefinitionNames()) {
            Object bean = context.getBean(name);
            for (Method method : ClassUtils.getUserClass(bean).getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotation)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(bean);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private IAppLifecycleActionProvider.IAction action(String name) throws ReflectiveOperationException {
        return (IAppLifecycleActionProvider.IAction) IAppLifecycleActionProvider.class.getMethod(name)
                .invoke(bean(IAppLifecycleActionProvider.class));
    }

    /**
     * Checks the action's preconditions, performs it where they are met, and tells what the
     * observers were told last.
     */
    private static String perform(IAppLifecycleActionProvider.IAction action, G5ApplicationId applicationId) {
        var told = new Told();
        action.checkPreconditions(applicationId, told);
        if (told.told.equals("preconditionsMet")) {
            action.perform(applicationId, told);
        }
        return told.told;
    }

    private String started(G5ApplicationId applicationId) throws ReflectiveOperationException {
        // The host is built before the module, so it reaches the module's own interface by name.
        Class<?> lifecycle = Class.forName(MODULE_PACKAGE + ".ScheduledJobLifecycle");
        var started = (boolean) lifecycle.getMethod("isStarted", G5ApplicationId.class)
                .invoke(bean(lifecycle), applicationId);
        var enabled = bean(ScheduledJobServicesFacade.class).isEnabled(applicationId);
        return (started ? "started" : "stopped") + " and " + (enabled ? "enabled" : "disabled");
    }

    private String handler(G5ApplicationId applicationId, String job, String handler) {
        bean(IAppengineSupport.class).invokeLastRepeatErrorHandler(applicationId, job, handler,
                new ScheduledJobResult("the last repeat of " + job + " failed"), new OperationContextId(UUID.randomUUID()));
        List<ApplicationRuntime.HandlerCall> calls = bean(ApplicationRuntime.class).scheduledJobs().handlerCalls();
        var call = calls.get(calls.size() - 1);
        var context = call.context();
        return "handler=" + call.handlerName()
                + " application=" + context.applicationName()
                + " principal=" + context.principal().getName()
                + " connection=" + context.connection().connectionString()
                + " timeZone=" + context.timeZone()
                + " locale=" + context.locale()
                + " developmentMode=" + context.developmentMode();
    }

    /**
     * Arguments: {@code <data dir> <application>...}; then one command a line from standard input.
     */
    public static void main(String[] args) throws IOException {
        var out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        try (var host = start(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
                var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank()) {
                    out.println(host.execute(line));
                }
            }
        }
    }

    /**
     * Keeps the last thing that an action told its observers.
     */
    private static final class Told implements IAppLifecycleActionObserver, IAppLifecycleActionPreconditionsObserver {

        private String told = "nothing";

        @Override
        public void preconditionsMet() {
            told = "preconditionsMet";
        }

        @Override
        public void completed() {
            told = "completed";
        }

        @Override
        public void noActionNecessary() {
            told = "noActionNecessary";
        }

        @Override
        public void failed(LifecycleActionException exception) {
            told = "failed: " + exception.getMessage();
        }

        @Override
        public void preconditionsFailed(LifecycleActionException exception) {
            told = "preconditionsFailed: " + exception.getMessage();
        }
    }
}
