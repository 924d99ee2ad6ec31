// Stand-in for the platform module com.e1c.g5rt.app.manager.lifecycle.spi.
package com.e1c.g5rt.app.manager.lifecycle.spi;

import java.util.function.Supplier;

/**
 * Why a lifecycle action failed.
 */
public class LifecycleActionException extends Exception {

    public LifecycleActionException(Supplier<String> message) {
        this(message, null);
    }

    public LifecycleActionException(Supplier<String> message, Throwable cause) {
        super(message.get(), cause);
    }
}
