// Stand-in for the platform module com.e1c.g5rt.server.instance.lifecycle.
package com.e1c.g5rt.server.instance.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The log of the server instance's lifecycle.
 */
public final class InstanceLifecycleLog {

    public static final Logger LOG = LoggerFactory.getLogger(InstanceLifecycleLog.class);

    private InstanceLifecycleLog() {
    }
}
