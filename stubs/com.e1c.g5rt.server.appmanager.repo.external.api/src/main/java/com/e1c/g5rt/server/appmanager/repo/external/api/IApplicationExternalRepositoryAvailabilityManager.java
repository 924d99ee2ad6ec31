// Stand-in for the platform module com.e1c.g5rt.server.appmanager.repo.external.api.
package com.e1c.g5rt.server.appmanager.repo.external.api;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.function.Predicate;

/**
 * Runs operations of an application once its external repository can be reached.
 */
public interface IApplicationExternalRepositoryAvailabilityManager {

    /**
     * Keeps an operation until a run of it returns true.
     */
    void registerOperation(G5ApplicationId applicationId, Predicate<G5ApplicationId> operation);

    void tryToExecuteOperations(G5ApplicationId applicationId, boolean repositoryChanged);
}
