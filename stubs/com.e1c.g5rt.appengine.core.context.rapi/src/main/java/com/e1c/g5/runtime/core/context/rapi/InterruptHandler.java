// Stand-in for the platform module com.e1c.g5rt.appengine.core.context.rapi.
package com.e1c.g5.runtime.core.context.rapi;

/**
 * Interrupts the code that runs in a context.
 */
@FunctionalInterface
public interface InterruptHandler {

    void interrupt();
}
