// Stand-in for the platform module datalayer.
package com.e1c.g5.datalayer;

/**
 * The data layer that reaches application databases.
 */
public interface IG5DataLayer {
}
