// Stand-in for the platform module com.e1c.g5rt.utils.common.
package com.e1c.g5rt.utils.common.time;

/**
 * The server's clock.
 */
public interface ITimeService {
}
