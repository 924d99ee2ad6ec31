// Stand-in for the platform's localization module.
package com.e1c.g5.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Russian text of a message; {0} stands for the first argument of the call.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuString {

    String value();
}
