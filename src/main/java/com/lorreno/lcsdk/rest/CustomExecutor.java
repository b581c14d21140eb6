/*
 * Holds one cached thread pool for the whole process, which makes threads on demand and reuses
 * idle ones. sumbit passes a Callable to it and returns the Future, so the caller decides when to
 * block on the result.
 */
package com.lorreno.lcsdk.rest;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared pool that runs the URL request tasks.
 */
public class CustomExecutor {
    private static final CustomExecutor INSTANCE = new CustomExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private CustomExecutor() {
    }

    public static CustomExecutor getInstance() {
        return INSTANCE;
    }

    public <T> Future<T> sumbit(Callable<T> task) {
        return executor.submit(task);
    }
}
