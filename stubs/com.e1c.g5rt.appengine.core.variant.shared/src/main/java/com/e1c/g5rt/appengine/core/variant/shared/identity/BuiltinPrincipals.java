// Stand-in for the platform module com.e1c.g5rt.appengine.core.variant.shared.
package com.e1c.g5rt.appengine.core.variant.shared.identity;

import java.security.Principal;

/**
 * The principals that the platform itself acts as.
 */
public final class BuiltinPrincipals {

    private static final Principal SYSTEM = () -> "system";

    public static Principal system() {
        return SYSTEM;
    }

    private BuiltinPrincipals() {
    }
}
