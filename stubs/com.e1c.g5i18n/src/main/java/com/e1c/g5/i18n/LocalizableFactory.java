// Stand-in for the platform's localization module.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

/**
 * Implements a {@link Localizable} interface: each method formats its {@link RuString} text with
 * the call's arguments.
 */
public final class LocalizableFactory {

    public static <T> T create(Class<T> messages) {
        return messages.cast(Proxy.newProxyInstance(messages.getClassLoader(), new Class<?>[] {messages},
                (proxy, method, args) -> MessageFormat.format(method.getAnnotation(RuString.class).value(), args)));
    }

    private LocalizableFactory() {
    }
}
