// Stand-in for the platform's annotations module.
package com.e1c.annotations;

/**
 * Marks a value that is never null.
 */
public @interface Nonnull {
}
