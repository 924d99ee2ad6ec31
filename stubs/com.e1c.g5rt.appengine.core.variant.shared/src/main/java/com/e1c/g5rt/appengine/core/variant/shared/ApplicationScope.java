// Stand-in for the platform module com.e1c.g5rt.appengine.core.variant.shared.
package com.e1c.g5rt.appengine.core.variant.shared;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/**
 * Makes an application the current one of the thread until the scope is closed, when the previous
 * one is current again.
 */
public final class ApplicationScope implements AutoCloseable {

    private static final ThreadLocal<G5ApplicationId> CURRENT = new ThreadLocal<>();

    private final G5ApplicationId previous;

    private ApplicationScope(G5ApplicationId previous) {
        this.previous = previous;
    }

    public static ApplicationScope open(G5ApplicationId applicationId) {
        var scope = new ApplicationScope(CURRENT.get());
        CURRENT.set(applicationId);
        return scope;
    }

    @Override
    public void close() {
        CURRENT.set(previous);
    }
}
