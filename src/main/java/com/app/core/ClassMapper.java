/*
 * Lookup table from a base screen class to its replacement. Subclasses fill it through map, and
 * resolve falls back to the base class itself.
 */
package com.app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a screen class to the class an application uses for it; unmapped classes stand for
 * themselves.
 */
public abstract class ClassMapper {

    private final Map<Class<?>, Class<?>> classes = new HashMap<Class<?>, Class<?>>();

    protected void map(Class<?> base, Class<?> replacement) {
        // Mapping the same base class twice keeps only the later replacement.
        classes.put(base, replacement);
    }

    public Class<?> resolve(Class<?> base) {
        Class<?> replacement = classes.get(base);
        return replacement == null ? base : replacement;
    }
}
