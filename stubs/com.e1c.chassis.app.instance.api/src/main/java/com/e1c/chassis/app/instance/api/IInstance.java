// Stand-in for the platform module com.e1c.chassis.app.instance.api.
package com.e1c.chassis.app.instance.api;

import java.nio.file.Path;

/**
 * The running server instance.
 */
public interface IInstance {

    Path getDataDirectory();
}
