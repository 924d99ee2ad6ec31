// Stand-in for the platform module com.e1c.chassis.app.lifecycle.api.
package com.e1c.chassis.app.lifecycle.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the group of lifecycle methods that a method runs in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LifecycleGroup {

    String value();
}
