package com.lanletro.empire.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The table controllers are process-wide singletons holding the session of the application that
 * first asked; Robolectric makes a new application (and database) per test, so each test drops
 * the singletons first.
 */
final class Controllers {

    static void reset(Class<?>... controllers) throws IllegalAccessException {
        for (Class<?> c : controllers) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
