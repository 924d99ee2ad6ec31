// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/**
 * Reads the state of the data that a service keeps for an application.
 */
public interface IServiceDataStateReader {

    ApplicationDataState readDataState(G5ApplicationId applicationId);
}
