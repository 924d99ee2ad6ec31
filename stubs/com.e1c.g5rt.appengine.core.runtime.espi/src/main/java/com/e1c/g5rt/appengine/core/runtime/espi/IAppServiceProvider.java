// Stand-in for the platform module com.e1c.g5rt.appengine.core.runtime.espi.
package com.e1c.g5rt.appengine.core.runtime.espi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/**
 * Gives the instance of a service that belongs to an application.
 *
 * @param <T> the service
 */
@FunctionalInterface
public interface IAppServiceProvider<T> {

    T get(G5ApplicationId applicationId);
}
