package com.belvolor;

import dagger.ObjectGraph;

/**
 * Holds the one Dagger object graph built at application start.
 */
public final class Injector {

    private static ObjectGraph objectGraph;

    private Injector() {
    }

    public static void init(Object... modules) {
        objectGraph = ObjectGraph.create(modules);
    }

    public static void inject(Object target) {
        objectGraph.inject(target);
    }
}
