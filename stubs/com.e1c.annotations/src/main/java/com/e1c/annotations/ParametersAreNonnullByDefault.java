// Stand-in for the platform's annotations module.
package com.e1c.annotations;

/**
 * Marks a type whose parameters are non-null unless annotated otherwise.
 */
public @interface ParametersAreNonnullByDefault {
}
