/*
 * Static holder for the ClassMapper that BaseApplication installs at startup. Until one is set,
 * resolve returns its argument unchanged.
 */
package com.app.core;

/**
 * Resolves a class through the application's class map.
 */
public class ClassNameResolver {

    private static ClassMapper classMapper;

    static void setClassMapper(ClassMapper mapper) {
        classMapper = mapper;
    }

    public static Class<?> resolve(Class<?> base) {
        return classMapper == null ? base : classMapper.resolve(base);
    }
}
