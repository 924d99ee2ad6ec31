// Stand-in for the platform module com.e1c.chassis.app.lifecycle.api.
package com.e1c.chassis.app.lifecycle.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the method that the server's lifecycle calls before it drops the bean.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Deactivate {
}
