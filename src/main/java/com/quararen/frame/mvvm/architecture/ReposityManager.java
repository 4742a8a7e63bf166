/*
 * A single process-wide map from class to instance, filled lazily; the first request for a class
 * builds and stores the instance, and later requests get that same object.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each repository. obtainReposity is the call; the other names are the forms callers use.
 */
public final class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();
    private final Map<Class<?>, Object> repositories = new HashMap<>();

    private ReposityManager() {
    }

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads asking for the same class at once still end up with one
     * instance.
     */
    public synchronized <T> T obtainReposity(Class<T> cls) {
        Object repository = repositories.get(cls);
        if (repository == null) {
            try {
                repository = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A class without an accessible no-argument constructor, or whose constructor
                // throws, fails as IllegalArgumentException and is not stored, so the next call
                // tries again.
                throw new IllegalArgumentException("cannot create " + cls, e);
            }
            repositories.put(cls, repository);
        }
        return cls.cast(repository);
    }

    public <T> T create(Class<T> cls) {
        return obtainReposity(cls);
    }

    public <T> T getRepo(Class<T> cls) {
        return obtainReposity(cls);
    }

    public <T> T getRepository(Class<T> cls) {
        return obtainReposity(cls);
    }

    public <T> T getReposity(Class<T> cls) {
        return obtainReposity(cls);
    }
}
