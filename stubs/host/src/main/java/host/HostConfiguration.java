// Stand-in for the application server (the host) that loads the scheduled-job module.
package host;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.appengine.application.server.rapi.ApplicationRuntime;
import com.e1c.g5rt.appengine.core.backgroundjob.espi.IBackgroundJobService;
import com.e1c.g5rt.appengine.core.lock.espi.ILockManager;
import com.e1c.g5rt.appengine.core.runtime.espi.IAppServiceProvider;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionInfo;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.eventlog.clientapi.IEventLog;
import com.e1c.g5rt.server.appengine.context.ContextFactory;
import com.e1c.g5rt.server.appmanager.repo.external.api.IApplicationExternalRepositoryAvailabilityManager;
import com.e1c.g5rt.server.appmanager.system.ApplicationManagerSystem;
import com.e1c.g5rt.utils.common.time.ITimeService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The host's beans that the scheduled-job module injects.
 */
@Configuration
public class HostConfiguration {

    @Bean
    IG5DataLayer dataLayer() {
        return new IG5DataLayer() {
        };
    }

    @Bean
    ApplicationManagerSystem applicationManagerSystem() {
        return new ApplicationManagerSystem();
    }

    /**
     * A database is the folder that its connection string names.
     */
    @Bean
    IDatabaseConnectionsManager databaseConnectionsManager() {
        return new IDatabaseConnectionsManager() {

            @Override
            public void createDatabase(IDatabaseConnectionInfo connectionInfo) {
                try {
                    Files.createDirectories(Path.of(connectionInfo.connectionString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public void dropDatabase(IDatabaseConnectionInfo connectionInfo) {
                try (Stream<Path> content = Files.walk(Path.of(connectionInfo.connectionString()))) {
                    content.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }

    @Bean
    IBackgroundJobService backgroundJobService() {
        return new IBackgroundJobService() {
        };
    }

    @Bean
    IAppServiceProvider<ILockManager> lockManagerProvider() {
        ILockManager lockManager = new ILockManager() {
        };
        return applicationId -> lockManager;
    }

    @Bean
    IAppServiceProvider<IEventLog> eventLogProvider() {
        IEventLog eventLog = new IEventLog() {
        };
        return applicationId -> eventLog;
    }

    @Bean
    ITimeService timeService() {
        return new ITimeService() {
        };
    }

    /**
     * Keeps the operations of each application and drops each that a run completes.
     */
    @Bean
    IApplicationExternalRepositoryAvailabilityManager repositoryAvailabilityManager() {
        Map<G5ApplicationId, List<Predicate<G5ApplicationId>>> operations = new ConcurrentHashMap<>();
        return new IApplicationExternalRepositoryAvailabilityManager() {

            @Override
            public void registerOperation(G5ApplicationId applicationId, Predicate<G5ApplicationId> operation) {
                operations.computeIfAbsent(applicationId, id -> new ArrayList<>()).add(operation);
            }

            @Override
            public void tryToExecuteOperations(G5ApplicationId applicationId, boolean repositoryChanged) {
                operations.getOrDefault(applicationId, new ArrayList<>()).removeIf(operation -> operation.test(applicationId));
            }
        };
    }

    @Bean
    ApplicationRuntime applicationRuntime() {
        return new ApplicationRuntime();
    }

    @Bean
    ContextFactory contextFactory() {
        return new ContextFactory("host");
    }
}
